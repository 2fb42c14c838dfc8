package com.bumptech.glide.load.resource.drawable;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.Registration1;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Circle;
import com.fennotro.data.PlansListener;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.BankListItem;
import com.fennotro.profile.Profile;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.ui.SettingsFragment;
import com.fennotro.reports.ReportItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler whose action is selected by {@code kind}.
 */
public class b implements ResponseListener, OnSuccessListener, com.jama.carouselview.CarouselViewListener {
    public final int kind;
    public Object a;
    public Object b, c;

    /**
     * Circle list of PLANS_URL for a PlansListener (context, activity, listener).
     */
    public b(Object context, Object activity, Object listener) {
        this.kind = 0;
        this.c = context;
        this.b = activity;
        this.a = listener;
    }

    /**
     * Reply handler of one screen: 13 the PayU order of AddMoneyPayUMoney (c activity, b
     * PayUPaymentLauncher), 18 the recharge report of RechargeReport (c and b the activity).
     */
    public b(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Context of Profile's upload (kind 15, not a reply handler itself): b is the Profile and c the
     * progress dialog shown here, which the upload's reply and error handlers close.
     */
    public b(Profile profile) {
        this.kind = 15;
        this.b = profile;
        ProgressDialog progressDialog = new ProgressDialog(profile);
        progressDialog.setMessage(profile.getResources().getString(in.pay1wallet.R.string.core_please_wait));
        progressDialog.setCancelable(false);
        this.c = progressDialog;
        try {
            progressDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 12: Registration1's location settings are satisfied (c activity, b location request). 20:
     * HomeFragment's slider pages (c fragment, b image names).
     */
    public b(Object activity, int kind, Object value, boolean unused) {
        this.kind = kind;
        this.c = activity;
        this.b = value;
    }

    @Override // com.jama.carouselview.CarouselViewListener
    public void onBindView(android.view.View view, int position) {
        switch (kind) {
            // 20: the home screen's slider (c the HomeFragment, b the image names); each page shows
            // its image from the image folder.
            case 20: {
                String image = (String) ((java.util.List) b).get(position);
                AppUtils.loadImage(view.getContext(), (android.widget.ImageView) view, com.fennotro.data.ApiEndpoints.imageBaseUrl + image);
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        switch (kind) {
            // 12: updates start, delivered on the main looper to Registration1's callback.
            case 12: {
                Registration1 registration1 = (Registration1) c;
                registration1.fusedLocationClient.requestLocationUpdates((LocationRequest) b, registration1.locationCallback, Looper.getMainLooper());
                return;
            }
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        switch (kind) {
            case 0:
                if (isError) {
                    return;
                }
                try {
                    JSONObject jsonObject = succeeded(response);
                    if (jsonObject != null) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        ArrayList<Circle> circles = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            circles.add(new Circle(object.getString("circle_id"), object.getString("circle_name")));
                        }
                        ((PlansListener) a).setPlans(circles);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                if (isError) {
                    return;
                }
                // The order reply carries what the checkout needs: merchant key, environment,
                // transaction id, return urls, the customer and the salt for the hashes.
                try {
                    JSONObject jsonObject = succeeded(response);
                    if (jsonObject != null) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject customer = data.getJSONObject("customer");
                        ((com.fennotro.add_money.payumoney.data.PayUPaymentLauncher) b).openCheckout(
                                data.getString("key"),
                                !data.getString("env").equals("test"),
                                data.getString("txn_id"),
                                data.getString("success"),
                                data.getString("failure"),
                                customer.getString("mobile"),
                                customer.getString("first_name"),
                                customer.getString("email"),
                                data.getString("product_info"),
                                data.getString("salt"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                if (isError) {
                    return;
                }
                // Recharge totals of today, yesterday, this month and last month, each as amount
                // and number of recharges, and the commission earned.
                try {
                    JSONObject jsonObject = succeeded(response);
                    if (jsonObject != null) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        ((com.fennotro.reports.RechargeReport) b).setReportValues(
                                data.getString("commission_earned"),
                                data.getString("todays_recharge_amount"),
                                data.getString("todays_total_recharge"),
                                data.getString("yesterdays_recharge_amount"),
                                data.getString("yesterdays_total_recharge"),
                                data.getString("this_month_recharge_amount"),
                                data.getString("this_month_total_recharge"),
                                data.getString("last_month_recharge_amount"),
                                data.getString("last_month_total_recharge"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                if (isError) {
                    return;
                }
                // AddBank's bank list: each bank becomes a BankListItem of the bank name field's
                // dropdown; picking one copies its id into the bank id view.
                try {
                    AddBank addBank = (AddBank) b;
                    JSONObject jsonObject = succeeded(response);
                    if (jsonObject != null) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        addBank.bankList = new ArrayList();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            addBank.bankList.add(new BankListItem(object.getString("bank_id"), object.getString("name")));
                        }
                        ArrayAdapter adapter = new ArrayAdapter(addBank, in.pay1wallet.R.layout.list_item, in.pay1wallet.R.id.txt, addBank.bankList);
                        addBank.bankNameInput.setAdapter(adapter);
                        addBank.bankNameInput.setOnItemClickListener(new ReportItemClickListener(addBank, 4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16: {
                // SettingsFragment's fund permissions: "1" allows crediting or debiting downline
                // wallets. The grid is built whatever the reply, with both rights off unless given.
                SettingsFragment fragment = (SettingsFragment) b;
                if (!isError) {
                    try {
                        JSONObject jsonObject = succeeded(response);
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            fragment.isCredit = data.getString("is_credit").equals("1");
                            fragment.isDebit = data.getString("is_debit").equals("1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fragment.context != null) {
                    fragment.populateServiceGrid();
                }
                break;
            }
            case 17:
                if (isError) {
                    return;
                }
                // MemberRegistration's details: the user's own commission settings decide between
                // package mode ("1") and commission mode, and cap the commission given.
                try {
                    JSONObject jsonObject = succeeded(response);
                    if (jsonObject != null) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        ((MemberRegistration) b).applyCommissionType(data.getString("commission_type"),
                                data.getString("commission"), data.getString("is_percent"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The reply when its status is "1"; otherwise its message is shown and null returned.
     */
    private JSONObject succeeded(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("status").equals("1")) {
            return jsonObject;
        }
        AppUtils.showToast((android.content.Context) c, jsonObject.getString("message"));
        return null;
    }
}
