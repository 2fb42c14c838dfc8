/*
 * Loads the available promo codes and lists them. onCreate records the recharge amount, operator
 * id and service id from the intent, sends a request with no parameters, and adds an inflated
 * empty layout as the list's empty view. onResponse turns each entry into a map of strings,
 * normalizing the cashback and minimum amount as numbers. It then always sets a new
 * PromocodeAdapter, even when the status is not "1" or parsing fails.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends AppCompatActivity implements ResponseListener {

    public ListView promocodeList;
    /**
     * Only serviceId starts with a default; rechargeAmount and operatorId stay null unless both
     * the recharge_amount and operator_id extras are present.
     */
    public String rechargeAmount, operatorId, serviceId = "";

    /** @noinspection unused*/
    public SelectPromocode() {
        //required public constructor
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // The list is created before parsing so that the adapter below can still be set on
        // failure, showing an empty list.
        ArrayList<HashMap<String, String>> promocodes = new ArrayList<>();

        // isError is not checked here, so the reply is parsed whatever its value.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("1")) {
                JSONArray data = jsonObject.getJSONArray("data");

                for (int i=0; i<data.length(); i++) {
                    JSONObject details = data.getJSONObject(i);
                    String promocode_id = details.getString("promocode_id");
                    String promocode = details.getString("promocode");
                    String description = details.getString("description");
                    String min_amount = details.getString("min_amount");
                    String is_for_first_recharge = details.getString("is_for_first_recharge");
                    String number_of_times = details.getString("number_of_times");
                    String cashback = details.getString("cashback");
                    String cashback_type = details.getString("cashback_type");
                    JSONArray operators = details.getJSONArray("operators");

                    // A cashback value that cannot be parsed falls back to zero instead of
                    // dropping the entry.
                    BigDecimal discount;
                    try {
                        discount = new BigDecimal(cashback);
                    } catch (Exception e) {
                        discount = BigDecimal.ZERO;
                    }

                    BigDecimal minAmount;
                    try {
                        minAmount = new BigDecimal(min_amount);
                    } catch (Exception e) {
                        minAmount = BigDecimal.ZERO;
                    }

                    HashMap<String, String> object = new HashMap<>();
                    object.put("promocode_id", promocode_id);
                    object.put("promocode", promocode);
                    object.put("description", description);
                    // Values are stored in plain form without trailing zeros, so "50.00" becomes
                    // "50" and "1E+2" becomes "100". Any zero, such as "0.00", is written from the
                    // zero constant and becomes "0".
                    object.put("min_amount", minAmount.signum() == 0 ? BigDecimal.ZERO.stripTrailingZeros().toPlainString() : minAmount.stripTrailingZeros().toPlainString());
                    object.put("is_for_first_recharge", is_for_first_recharge);
                    object.put("number_of_times", number_of_times);
                    object.put("cashback", discount.signum() == 0 ? BigDecimal.ZERO.stripTrailingZeros().toPlainString() : discount.stripTrailingZeros().toPlainString());
                    object.put("cashback_type", cashback_type);
                    // The operators array is kept as its JSON text so that it fits in the string
                    // map.
                    object.put("operators", operators.toString());

                    // A missing key in any entry throws out of the loop. Entries added before it
                    // are still shown, because the adapter is set after the catch.
                    promocodes.add(object);
                }
            } else {
                AppUtils.showToast(this, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PromocodeAdapter promocodeAdapter = new PromocodeAdapter(this, this, promocodes);
        promocodeList.setAdapter(promocodeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.select_promocode);
        promocodeList = findViewById(R.id.lvPromocode);

        Intent intent = getIntent();
        if (intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
        }
        if (intent.hasExtra("service_id")) serviceId = intent.getStringExtra("service_id");

        ApiRequest apiRequestTask = new ApiRequest(
                this,
                this,
                ApiEndpoints.GET_PROMOCODES,
                new HashMap<>(),
                this,
                Boolean.TRUE
        );
        apiRequestTask.send();

        // The empty layout is added over the content using the list's layout params and set as the
        // list's empty view, so it is visible until the adapter has entries.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, promocodeList.getLayoutParams());
        promocodeList.setEmptyView(emptyView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
