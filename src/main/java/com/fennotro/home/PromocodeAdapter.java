/*
 * Turns each promo code, stored in the list as a string map, into a row. Each row shows the code's
 * name and description, a flat or percent cashback figure, and a terms sentence built from its
 * minimum amount, first-recharge flag and per-user use count. It also shows one icon per operator,
 * read from a JSON array string. Each row's click handler is built from that row's id, name and
 * description. As the response listener, the adapter reads the JSON reply: on status "1" it puts
 * promocodeId, promocode and description into an intent, sets it as the hosting screen's result
 * and finishes that screen; otherwise it shows the reply's message.
 */
package com.fennotro.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.r0;

import com.google.android.flexbox.FlexboxLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromocodeAdapter extends ArrayAdapter implements ResponseListener {

    /**
     * Used for inflating rows and loading icons; context serves resources, serviceId and the
     * activity result.
     */
    public final SelectPromocode activity;
    public final SelectPromocode context;
    public final int resource;
    public final ArrayList promocodes;
    /**
     * Copied into the result intent by onResponse; if still null at that point, the extras are
     * null.
     */
    public String promocodeId;
    public String promocode;
    public String description;

    /**
     * The list must hold HashMap<String, String> elements, because getView casts each item to that
     * type.
     */
    public PromocodeAdapter(SelectPromocode context, SelectPromocode activity, ArrayList promocodes) {
        super(activity, R.layout.promocode_view, promocodes);
        this.context = context;
        this.activity = activity;
        this.resource = R.layout.promocode_view;
        this.promocodes = promocodes;
    }

    /**
     * A new row is inflated on every call, so the operator icon box starts empty each time and
     * icons never pile up from an earlier binding.
     */
    @androidx.annotation.NonNull
    @Override
    public View getView(int pos, @androidx.annotation.Nullable View view, @androidx.annotation.NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View v = layoutInflater.inflate(resource, null);

        TextView tvPromocode = v.findViewById(R.id.tvPromocode);
        TextView tvPromocodeDescription = v.findViewById(R.id.tvPromocodeDescription);
        TextView tvTerms = v.findViewById(R.id.tvTerms);

        LinearLayout flatLayout = v.findViewById(R.id.flat_layout);
        TextView tvFlatAmount = v.findViewById(R.id.tvFlatAmount);

        LinearLayout percentLayout = v.findViewById(R.id.percent_layout);
        TextView tvPercentDiscount = v.findViewById(R.id.tvPercentDiscount);

        FlexboxLayout flexBox = v.findViewById(R.id.flex_box);

        // cashback_type and is_for_first_recharge must be present, because equals is called on
        // them directly; the other values may be missing or malformed and fall back below.
        HashMap<String, String> promocode = (HashMap<String, String>) promocodes.get(pos);
        String promocode_id = promocode.get("promocode_id");
        String promocode_name = promocode.get("promocode");
        String description = promocode.get("description");
        String min_amount = promocode.get("min_amount");
        String is_for_first_recharge = promocode.get("is_for_first_recharge");
        String number_of_times = promocode.get("number_of_times");
        String cashback = promocode.get("cashback");
        String cashback_type = promocode.get("cashback_type");
        String operators = promocode.get("operators");

        tvPromocode.setText(promocode_name);
        tvPromocodeDescription.setText(description);
        // A cashback_type of "1" shows the percent layout with the raw cashback text; any other
        // value shows the flat-amount layout instead.
        if(cashback_type.equals(String.valueOf(1))) {
            flatLayout.setVisibility(View.GONE);
            percentLayout.setVisibility(View.VISIBLE);
            tvPercentDiscount.setText(cashback);
        } else {
            flatLayout.setVisibility(View.VISIBLE);
            percentLayout.setVisibility(View.GONE);
            tvFlatAmount.setText(cashback);
        }

        // A non-numeric or absent min_amount parses to zero, which drops the minimum clause from
        // the terms.
        BigDecimal minAmount;
        try {
            minAmount = new BigDecimal(min_amount);
        } catch (Exception e) {
            minAmount = BigDecimal.ZERO;
        }

        String applicable = context.getResources().getString(R.string.applicable);
        String terms;
        // compareTo ignores scale, so "0.00" counts as zero and adds no clause, while "100" adds
        // "applicable" followed by the formatted min_recharge_bill_payment text.
        if(minAmount.compareTo(BigDecimal.ZERO) == 1) {
            terms = applicable + " " + context.getResources().getString(R.string.min_recharge_bill_payment, min_amount);
        } else {
            terms = "";
        }
        // The terms always begin with the applicable word: after a minimum clause the text joins
        // with " and", otherwise the text starts fresh. The first-recharge phrase is then appended
        // either way.
        if(is_for_first_recharge.equals("1")) {
            if(!terms.equals("")) {
                terms = terms + " " + context.getResources().getString(R.string.and);
            } else {
                terms = applicable;
            }
            terms = terms + " " + context.getResources().getString(R.string.only_for_first_recharge);
        }
        // The trailing ". " separates the restriction sentence from the use-count sentence that
        // may follow.
        if(!terms.equals("")) {
            terms = terms + ". ";
        }

        // An unparseable or absent count becomes 0, and only a positive count adds a clause; for
        // example "3" appends can_be_used, " 3 ", then times_per_user.
        Integer numberOfTimes;
        try {
            numberOfTimes = Integer.parseInt(number_of_times);
        } catch (Exception e) {
            numberOfTimes = 0;
        }
        if(numberOfTimes > 0) {
            terms = terms + context.getResources().getString(R.string.can_be_used) + " " + numberOfTimes + " " + context.getResources().getString(R.string.times_per_user);
        }

        // Each array entry needs operator_id, operator_name and icon. A missing key throws and
        // ends the loop, keeping the icons already added, and the terms are still set after the
        // catch.
        try {
            JSONArray jsonArray = new JSONArray(operators);
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                object.getString("operator_id");
                object.getString("operator_name");
                String operator_icon = object.getString("icon");
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view1 = inflater.inflate(R.layout.operator_icon, null);

                ImageView ivOperatorIcon = view1.findViewById(R.id.ivOperator);
                // The icon path from the JSON is appended directly to imageBaseUrl.
                String image_url = ApiEndpoints.imageBaseUrl + operator_icon;
                AppUtils.loadImage(activity, ivOperatorIcon, image_url);

                flexBox.addView(view1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvTerms.setText(terms);

        v.setOnClickListener(new r0(this, promocode_id, promocode_name, description));

        androidx.recyclerview.widget.PressEffect.apply(v);
        return v;
    }

    /**
     * Parses the reply without checking isError, and any parse failure or missing key is only
     * printed. A serviceId of "1" picks MobilePrepaidConfirm as the intent's class and anything
     * else picks ServiceConfirm. setResult only hands the intent back to the caller and does not
     * start that class here.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("1")) {
                Intent intent;
                if (context.serviceId.equals(Integer.valueOf(1).toString())) {
                    intent = new Intent(context, MobilePrepaidConfirm.class);
                } else {
                    intent = new Intent(context, ServiceConfirm.class);
                }
                intent.putExtra("promocode_id", promocodeId);
                intent.putExtra("promocode", promocode);
                intent.putExtra("description", description);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } else {
                AppUtils.showToast(context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
