/*
 * Lists recharge plans for the mobile number and operator passed in the launching intent. onCreate
 * sends both values, encrypted, to the plans endpoint. onResponse turns each returned plan into a
 * row showing its amount and description, adding the commission when the plan has one. If either
 * extra is missing, no request is made and the empty view shows.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ListDataItem;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements ResponseListener {

    public ListView plansList;

    public String mobileNumber, operatorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansList = findViewById(R.id.lvPlans);

        // The empty view is added to the content with the list's layout params, so it sits where
        // the list is while there are no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Both extras are required; with only one present, nothing is requested.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            operatorId = intent.getStringExtra("OperatorID");

            HashMap<String, String> jsonString = new HashMap<>();
            jsonString.put("number", AppUtils.encryptString(mobileNumber));
            jsonString.put("operator", AppUtils.encryptString(operatorId));
            new ApiRequest(PlansActivity.this, this, ApiEndpoints.plansUrl, jsonString, PlansActivity.this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are ignored, so the empty view stays visible.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    ArrayList<ListDataItem> itemList = new ArrayList<>();

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        String description = data.getString("desc");
                        // Plans whose description is the text "null", which getString returns for
                        // a JSON null, are skipped.
                        if (!description.equals("null")) {
                            String amount = data.getString("rs");
                            if (data.has("commission")) {
                                // For example, desc "1GB/day" with commission "2.5" becomes
                                // "1GB/day" with "Commission: 2.5" on a second line.
                                description += "\nCommission: " + data.getString("commission");
                            }

                            // Every plan row is created with a first argument of 0 and carries the
                            // amount plus the combined description.
                            itemList.add(new ListDataItem(0, amount, description));
                        }
                    }

                    MultiTypeListAdapter adapter = new MultiTypeListAdapter(PlansActivity.this, PlansActivity.this, itemList);
                    plansList.setAdapter(adapter);
                } else {
                    AppUtils.showToast(PlansActivity.this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // Any parse failure leaves the list without rows, because the adapter is only set
                // after the whole loop finishes.
                e.printStackTrace();
            }
        }
    }
}
