/*
 * Loads the DTH plans for the operator in the "OperatorID" extra and lists them. onCreate sends
 * the encrypted operator ID through ApiRequest, with this activity as its ResponseListener.
 * onResponse turns each plan in the reply into a ServiceRequestData, whose entries pair each value
 * of the plan's rs object with its key. It then hands the list to MultiTypeListAdapter. An empty
 * view stands in whenever the list has no adapter or no rows.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHPlansActivity extends androidx.appcompat.app.AppCompatActivity implements ResponseListener {

    public ListView plansListView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthplans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansListView = findViewById(R.id.lvPlans);

        Intent intent = getIntent();
        // Without the extra no request is sent, so only the empty view shows.
        if (intent.hasExtra("OperatorID")) {
            String OperatorID = intent.getStringExtra("OperatorID");

            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encryptString(OperatorID));

            ApiRequest task = new ApiRequest(DTHPlansActivity.this, DTHPlansActivity.this, ApiEndpoints.dthPlansUrl, params, this, true);
            task.send();
        }

        // Inflated without a parent and added with the list's own layout params so it takes the
        // list's place; the list shows it while its adapter is null or empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, plansListView.getLayoutParams());
        plansListView.setEmptyView(emptyView);
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // An error reply sets no adapter, which leaves the empty view shown.
        if (!isError) {
            ArrayList<ServiceRequestData> dataArrayList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Status is compared as a string, so only "1" counts as success.
                if (status.equals("1")) {
                    JSONObject data;
                    // Plans are read from the "data" object when present, otherwise from a
                    // "message" object.
                    if (jsonObject.has("data")) {
                        data = jsonObject.getJSONObject("data");
                    } else {
                        data = jsonObject.getJSONObject("message");
                    }
                    JSONArray jsonArray = data.getJSONArray("Plan");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        JSONObject rs = jsonObject1.getJSONObject("rs");
                        String desc = jsonObject1.getString("desc");
                        String plan_name = jsonObject1.getString("plan_name");

                        ArrayList<StringPair> stringPairs = new ArrayList<>();
                        // Splits the "rs" object into label/value pairs by iterating its keys.
                        // For example, {"1 MONTH":"199","3 MONTHS":"570"} gives two pairs.
                        Iterator<String> rsKeys = rs.keys();
                        while (rsKeys.hasNext()) {
                            String label = rsKeys.next();
                            // The value is read from rs by label.
                            String value = rs.getString(label);
                            StringPair stringPair = new StringPair();
                            // Each pair is stored with the value first and the key second.
                            stringPair.first = value;
                            stringPair.second = label;
                            stringPairs.add(stringPair);
                        }
                        ServiceRequestData data1 = new ServiceRequestData();
                        data1.key = plan_name;
                        data1.label = desc;
                        data1.entries = stringPairs;
                        dataArrayList.add(data1);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                // A parse failure stops at the failing plan; plans read before it stay in the list
                // and are still shown below.
                e.printStackTrace();
            }

            // Set on every non-error reply, including a failed status, so an empty list brings
            // back the empty view.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(DTHPlansActivity.this, this, dataArrayList);
            plansListView.setAdapter(adapter);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
