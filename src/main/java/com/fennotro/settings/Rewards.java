/*
 * Fetches the user's cashback rewards, shows each cashback amount in a grid and shows the total in
 * a text view. onCreate wires the views and sends one request with no parameters. onResponse,
 * called through ResponseListener, reads data.cashbacks for the grid entries and the first element
 * of data.total for the total. Individual amounts drop trailing zeros, while the total is shown
 * with two decimals.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewards extends AppCompatActivity implements ResponseListener {

    public TextView totalRewards;
    public GridView rewardsGrid;
    public RelativeLayout emptyView;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // Holds display strings, not numbers; the adapter puts each one into the tvAmount view
            // of reward_view.
            ArrayList list = new ArrayList();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONObject object;
                        JSONArray array = jsonData.getJSONArray("cashbacks");
                        for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                String cashback = object.getString("cashback");

                                BigDecimal value;
                                // An unparsable amount shows as "0" rather than failing the
                                // response.
                                try {
                                        value = new BigDecimal(cashback);
                                } catch (Exception e) {
                                        value = BigDecimal.ZERO;
                                }

                                // Same normalising as the commission list: "25.50" shows as
                                // "25.5", and any zero shows as "0".
                                BigDecimal scaledValue = (value.signum() == 0)
                                        ? new BigDecimal(BigInteger.ZERO, 0)
                                                : value.stripTrailingZeros();

                                String finalValue = scaledValue.toPlainString();
                                list.add(finalValue);
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.reward_view, R.id.tvAmount, list);
                        rewardsGrid.setAdapter(arrayAdapter);
                        // With an empty cashbacks array, the grid hands display over to emptyView.
                        rewardsGrid.setEmptyView(emptyView);
                        array = jsonData.getJSONArray("total");

                        // Only the first element of total is read; an empty total array throws
                        // into the catch below, after the grid has already been filled.
                        object = array.getJSONObject(0);
                        String total_cashback = object.getString("total_cashback");

                        BigDecimal value;
                        try {
                                value = new BigDecimal(total_cashback);
                        } catch (Exception e) {
                                value = BigDecimal.ZERO;
                        }

                        // Two decimals, rounded half up: "12.345" shows "12.35", "5" shows "5.00"
                        // and an unparsable total shows "0.00".
                        BigDecimal scaledValue = value.setScale(2, RoundingMode.HALF_UP);
                        String finalValue = scaledValue.toPlainString();
                        totalRewards.setText(finalValue);
                } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalRewards = findViewById(R.id.tvTotalRewards);
        rewardsGrid = findViewById(R.id.gvRewards);
        emptyView = findViewById(R.id.empty_view);

        // The request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();

        ApiRequest helper = new ApiRequest(this, Rewards.this, ApiEndpoints.rewards, params, Rewards.this, Boolean.TRUE);
        helper.send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up in the action bar behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
