/*
 * Serves three list screens through one ArrayAdapter, chosen by which constructor runs. These are
 * a member transaction history list of Member objects, a DTH customer care list of string maps,
 * and a commission list of Commission objects. Each constructor fixes variant, row layout, host
 * activity and item list, and getView and getFilter switch on variant to match the item type. For
 * the commission list the adapter is also the ResponseListener. onResponse turns an amount-wise
 * commission reply into a table inside a dialog that can only be closed with its OK button.
 */
package com.fennotro.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennotro.add_money.AddMoneyActionListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.DialogDismissListener;
import com.fennotro.data.Member;
import com.fennotro.data.ResponseListener;
import com.fennotro.settings.Commission;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.MyCommission;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiViewAdapter extends ArrayAdapter implements ResponseListener {

    // 0: member transaction history, 1: DTH customer care, 2: commission list
    public final int variant;

    /**
     * getView and onResponse cast host to MemberTransactionHistory or MyCommission depending on
     * variant, so host must match the constructor that set variant.
     */
    public final androidx.appcompat.app.AppCompatActivity host;

    // Filter created lazily in getFilter()
    public Object cachedFilter;

    public final Context context;
    public final int layoutId;
    public final ArrayList items;

    /**
     * Variant 0: host must be MemberTransactionHistory, rows use member_list_view, and items must
     * hold Member objects.
     */
    public MultiViewAdapter(MemberTransactionHistory host, Context context, ArrayList items) {
        super(context, R.layout.member_list_view, items);

        this.variant = 0;
        this.host = host;
        this.context = context;
        this.items = items;
        this.layoutId = R.layout.member_list_view;
    }

    /**
     * Variants 0 and 2 share the one cachedFilter slot. This works because variant is final, so an
     * instance only ever stores one kind there. Variant 1 falls back to ArrayAdapter's own filter.
     */
    @Override
    public Filter getFilter() {
        switch (variant) {
            case 0:
                if (cachedFilter == null) {
                    cachedFilter = new androidx.cursoradapter.widget.c(this, 2);
                }
                return (androidx.cursoradapter.widget.c) cachedFilter;
            case 2:
                if (cachedFilter == null) {
                    cachedFilter = new androidx.cursoradapter.widget.c(this, 3);
                }
                return (androidx.cursoradapter.widget.c) cachedFilter;
            default:
                return super.getFilter();
        }
    }

    /**
     * Inflates a new row on every call without reusing convertView; the content and the click code
     * both depend on variant.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (variant) {
            case 0: {
                View memberValue = LayoutInflater.from(this.context).inflate(layoutId, null);
                // Define variables of layout views
                TextView memberName = memberValue.findViewById(R.id.tvMemberName);
                TextView displayId = memberValue.findViewById(R.id.tvDisplayID);
                ImageView callMember = memberValue.findViewById(R.id.ivCall);
                TextView businessName = memberValue.findViewById(R.id.txtBusinessName);
                TextView mobileNumber = memberValue.findViewById(R.id.txtMobileNumber);

                // Business name and mobile number are hidden but still set below, so only the full
                // name and display ID appear in the row.
                businessName.setVisibility(View.GONE);
                mobileNumber.setVisibility(View.GONE);

                Member member = (Member) items.get(position);

                // Set member details in lists
                memberName.setText(member.getFirstName() + " " + member.getLastName());
                displayId.setText(member.getDisplayID());
                businessName.setText(member.getBusinessName());
                mobileNumber.setText(member.getMobileNumber());

                // The call icon stays as laid out unless the host's myDownlineReport flag is set,
                // in which case it is hidden.
                if (((MemberTransactionHistory) host).myDownlineReport) {
                    callMember.setVisibility(View.GONE);
                }

                memberValue.setOnClickListener(new AddMoneyActionListener(this, member, 14));
                androidx.recyclerview.widget.PressEffect.apply(memberValue);

                return memberValue;
            }
            case 1: {
                // Variant 1 needs the adapter's context to be the DTHCustomerCare activity; the
                // cast throws otherwise.
                DTHCustomerCare context = (DTHCustomerCare) this.context;
                View layoutView = LayoutInflater.from(context).inflate(layoutId, null);

                ImageView imgOperator = layoutView.findViewById(R.id.ivOperator);
                ImageView imgCallCare = layoutView.findViewById(R.id.ivCall);
                TextView txtOperatorName = layoutView.findViewById(R.id.tvOperatorName);
                TextView txtCareNumber = layoutView.findViewById(R.id.tvCustomerCare);

                HashMap map = (HashMap) items.get(position);
                String operatorId = (String) map.get("operator_id");
                String operatorName = (String) map.get("operator_name");
                String careNumber = (String) map.get("care_number");
                String imagePath = (String) map.get("operator_image");

                // The operator_image path is appended straight onto IMAGE_BASE_URL with no
                // separator added between them.
                AppUtils.loadImage(context, imgOperator, ApiEndpoints.IMAGE_BASE_URL + imagePath);
                txtOperatorName.setText(operatorName);
                txtCareNumber.setText(careNumber);

                // The tap handler receives the care-number TextView itself, not its string,
                // together with code 16.
                layoutView.setOnClickListener(new AddMoneyActionListener(this, txtCareNumber, 16));

                androidx.recyclerview.widget.PressEffect.apply(layoutView);
                return layoutView;
            }
            default: {
                // The flags are compared with one.toString() and two.toString(), so they match
                // only the exact strings "1" and "2". Any other value, such as "01", falls through
                // to empty text.
                Integer one = 1;
                androidx.appcompat.app.AppCompatActivity activity = (MyCommission) host;
                View convert = LayoutInflater.from(context).inflate(layoutId, null);

                TextView operatorNameValue = (TextView) convert.findViewById(R.id.tvOperator);
                TextView commissionSurchargeValue = (TextView) convert.findViewById(R.id.tvCommission);
                TextView serviceTypeValue = (TextView) convert.findViewById(R.id.tvServiceType);
                ImageView imgOperatorValue = (ImageView) convert.findViewById(R.id.imageView);
                // The indicator is looked up as an ImageView but used only as a View; it carries
                // the click listener, not the whole row.
                View indicatorValue = (ImageView) convert.findViewById(R.id.ivShowCommission);

                Commission commission = (Commission) items.get(position);
                String operatorName = commission.operatorName;
                String commissionValue = commission.commissionValue;
                String isFlatPercent = commission.isFlatPercent;
                operatorNameValue.setText(operatorName);
                serviceTypeValue.setText(commission.serviceType);

                AppUtils.loadImage(context, imgOperatorValue, ApiEndpoints.IMAGE_BASE_URL + commission.operatorImage);

                // isSurcharge must be non-null because equals is called on it. isFlatPercent is
                // checked only once isSurcharge has matched "1" or "2".
                String str = commission.isSurcharge;
                Integer two = 2;
                // Example with value "2.5": isSurcharge "1" and isFlatPercent "1" show "2.5 %".
                // "1" with "2" shows the rupee string, a space, "2.5", a space and the flat
                // string. "2" with "1" joins "2.5" and " % " before the surcharge string. "2" with
                // "2" shows the rupee amount followed by the surcharge string.
                if (str.equals(two.toString()) && isFlatPercent.equals(one.toString())) {
                    commissionSurchargeValue.setText(android.support.v4.media.session.StringJoin.newBuilder(commissionValue, " % ")
                            .append(activity.getResources().getString(R.string.surcharge)).toString());
                } else if (str.equals(one.toString()) && isFlatPercent.equals(two.toString())) {
                    commissionSurchargeValue.setText(activity.getResources().getString(R.string.rupee) + " " + commissionValue + " "
                            + activity.getResources().getString(R.string.flat));
                } else if (str.equals(one.toString()) && isFlatPercent.equals(one.toString())) {
                    commissionSurchargeValue.setText(commissionValue + " %");
                } else if (str.equals(two.toString()) && isFlatPercent.equals(two.toString())) {
                    commissionSurchargeValue.setText(activity.getResources().getString(R.string.rupee) + " " + commissionValue + " "
                            + activity.getResources().getString(R.string.surcharge));
                } else {
                    commissionSurchargeValue.setText("");
                }

                // The indicator tap passes the Commission to AddMoneyActionListener with code 18.
                indicatorValue.setOnClickListener(new AddMoneyActionListener(this, commission, 18));
                androidx.recyclerview.widget.PressEffect.apply(indicatorValue);
                return convert;
            }
        }

    }

    /**
     * An error reply is ignored. Otherwise status must be "1" and data must be a non-empty array
     * to build the dialog. An empty array shows the no-amount-wise toast, and any other status
     * shows the reply's message as a toast.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        Integer two = 2;
        Integer one = 1;
        // This cast runs before isError is checked, so an instance whose host is not MyCommission
        // throws even on an error reply.
        MyCommission host = (MyCommission) this.host;
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(host);
                        // The dialog cannot be cancelled by back or outside taps, so btnOk is its
                        // only way to close.
                        builder.setCancelable(false);
                        View dialogLayout = LayoutInflater.from(host).inflate(R.layout.amount_wise_commission_view, null);

                        TableLayout tableLayout = (TableLayout) dialogLayout.findViewById(R.id.tableLayout);
                        Button btnOk = (Button) dialogLayout.findViewById(R.id.btnOk);
                        // Each array element adds one row to the table, in array order. A missing
                        // key throws JSONException into the outer catch before create or show is
                        // reached, so no dialog appears.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            View row = LayoutInflater.from(host).inflate(R.layout.amount_wise_row, null);
                            TextView tvAmount = row.findViewById(R.id.tvAmount);
                            TextView tvCommission = row.findViewById(R.id.tvCommission);

                            JSONObject object = jsonArray.getJSONObject(i);
                            String fromAmount = object.getString("from_amount");
                            String toAmount = object.getString("to_amount");
                            String commissionSurcharge = object.getString("commission_surcharge");
                            String type = object.getString("type");
                            String isFlatPercent = object.getString("is_flat_percent");

                            tvAmount.setText(fromAmount + " - " + toAmount);
                            // Uses the same flag mapping as getView, but with type as the
                            // surcharge flag and less spacing. Example: type "1", flat flag "2"
                            // and amount "10" give the rupee string followed directly by "10",
                            // then a space and the flat string.
                            if (type.equals(two.toString()) && isFlatPercent.equals(one.toString())) {
                                tvCommission.setText(commissionSurcharge + "%" + " " + host.getResources().getString(R.string.surcharge));
                            } else if (type.equals(one.toString()) && isFlatPercent.equals(two.toString())) {
                                tvCommission.setText(host.getResources().getString(R.string.rupee) + commissionSurcharge + " " + host.getResources().getString(R.string.flat));
                            } else if (type.equals(one.toString()) && isFlatPercent.equals(one.toString())) {
                                tvCommission.setText(commissionSurcharge + "%");
                            } else if (type.equals(two.toString()) && isFlatPercent.equals(two.toString())) {
                                tvCommission.setText(host.getResources().getString(R.string.rupee) + commissionSurcharge + " " + host.getResources().getString(R.string.surcharge));
                            } else {
                                tvCommission.setText("");
                            }
                            tableLayout.addView(row);
                        }

                        builder.setView(dialogLayout);
                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        // A failure in show is only logged, and the OK listener is still attached
                        // to the created dialog afterwards.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnOk.setOnClickListener(new DialogDismissListener(alertDialog, 2));
                        androidx.recyclerview.widget.PressEffect.apply(btnOk);
                    } else {
                        AppUtils.showToast(host, host.getResources().getString(R.string.no_amount_wise_commission_available));
                    }
                } else {
                    AppUtils.showToast(host, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Variant 1: the same DTHCustomerCare activity serves as both host and context, and rows use
     * customer_care_view.
     */
    public MultiViewAdapter(DTHCustomerCare host, DTHCustomerCare context, ArrayList items) {
        super(context, R.layout.customer_care_view, items);

        this.variant = 1;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.customer_care_view;
        this.items = items;
    }

    /**
     * Variant 2, commission list. host must be MyCommission for both getView and
     * onResponse.
     */
    public MultiViewAdapter(MyCommission host, Context context, ArrayList items) {
        super(context, R.layout.list_item_commission, items);

        this.variant = 2;
        this.host = host;
        this.context = context;
        this.layoutId = R.layout.list_item_commission;
        this.items = items;
    }
}
