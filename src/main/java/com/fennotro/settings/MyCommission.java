/*
 * Loads the signed-in user's commission and surcharge rows from the myCommission endpoint and
 * groups them by service into selectable chips. onCreate sends the request while a shimmer
 * placeholder hides the list. onResponse, called back through ResponseListener, parses each row
 * into a Commission, rebuilds the chip group with one chip per distinct service and checks the
 * first. The parsed rows stay in the public commissions field. Chip changes go to the
 * CommissionChipListener, which is given the activity itself.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommission extends AppCompatActivity implements ResponseListener {

    /**
     * Used both as the start index of the row loop and as the index of the chip checked by
     * default.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Replaced with a new list on every non-error response, so it holds only the rows of the
     * latest reply; a status other than "1" leaves it empty.
     */
    public ArrayList<Commission> commissions = new ArrayList<>();
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public ListView commissionList;
    public ChipGroup chipGroup;

    @Override
    public final void onResponse(String response, boolean isError) {
        // Any reply ends the shimmer. On an error response nothing else is touched.
        commissionList.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {
            commissions = new ArrayList<>();
            // Distinct service names in first-seen order; rows with services Mobile, DTH, Mobile
            // end as [Mobile, DTH], which fixes the chip order.
            ArrayList services = new ArrayList();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    String operator_name, service, is_flat_percent, operator_id, operator_image, remark;
                    for (int i = DEFAULT_VALUE; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        operator_name = object.getString("operator_name").trim();
                        service = object.getString("service");
                        String commissionSurcharge = object.getString("commission_surcharge");
                        String is_surcharge = object.getString("type");
                        is_flat_percent = object.getString("is_flat_percent");
                        operator_id = object.getString("operator_id");
                        operator_image = object.getString("icon");
                        remark = object.getString("details_id");

                        BigDecimal value;
                        // Non-numeric or empty amounts fall back to zero instead of aborting the
                        // whole parse.
                        try {
                            value = new BigDecimal(commissionSurcharge);
                        } catch (Exception e) {
                            value = BigDecimal.ZERO;
                        }

                        // Zero is rebuilt with scale 0 so it prints "0" whatever its incoming
                        // scale, while non-zero values drop trailing zeros: "12.500" becomes 12.5.
                        BigDecimal scaledValue = (value.signum() == 0)
                                ? new BigDecimal(BigInteger.ZERO, 0)
                                : value.stripTrailingZeros();

                        // toPlainString avoids exponent form after stripping: "100" strips to 1E+2
                        // but still prints as "100".
                        String finalValue = scaledValue.toPlainString();

                        Commission commission = new Commission();
                        commission.operatorName = operator_name;
                        commission.serviceType = service;
                        commission.commissionValue = finalValue;
                        commission.isSurcharge = is_surcharge;
                        commission.isFlatPercent = is_flat_percent;
                        commission.operatorId = operator_id;
                        commission.operatorImage = operator_image;
                        commission.remark = remark;
                        commissions.add(commission);

                        // Only the service list is kept unique; a Commission is added for every
                        // row, repeated services included.
                        if (!services.contains(service)) {
                            services.add(service);
                        }
                    }
                    // Cleared first so a repeated response replaces the chips instead of appending
                    // to them.
                    chipGroup.removeAllViews();
                    for (int j = 0; j < services.size(); j++) {
                        // Each chip is inflated from its own layout with a null parent and then
                        // attached by addView.
                        Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.commission_chip_view, null);
                        chip.setText((CharSequence) services.get(j));
                        chipGroup.addView(chip);
                    }

                    // getChildAt on an empty group returns null, so with no rows no chip is
                    // checked.
                    if (services.size() > 0) {
                        Chip chip = (Chip) chipGroup.getChildAt(DEFAULT_VALUE);
                        chip.setChecked(true);
                    }
                } else {
                    // Server-side failure: its message is shown, and the list stays empty.
                    AppUtils.showToast(MyCommission.this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key in any row stops parsing there: rows already added stay in
                // commissions, but the chips are not rebuilt.
                AppUtils.showToast(MyCommission.this, "Unable to load commission details");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        // getSupportActionBar is dereferenced directly, so the activity theme must provide an
        // action bar.
        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = findViewById(R.id.lvCommission);
        chipGroup = findViewById(com.payu.ui.R.id.chip_group);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HashMap<String, String> params = new HashMap<>();
        // The only request parameter is the login username, passed through AppUtils.encryptString.
        params.put("user_id", AppUtils.encryptString(AppUtils.loginUsername));

        // The list stays hidden behind the shimmer until a response arrives.
        commissionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        ApiRequest helper = new ApiRequest(this, MyCommission.this, ApiEndpoints.myCommission, params, MyCommission.this, Boolean.FALSE);
        helper.send();

        // Registered after send(); chip selection events go to CommissionChipListener, which
        // receives this activity.
        chipGroup.setOnCheckedChangeListener(new CommissionChipListener(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up in the action bar behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
