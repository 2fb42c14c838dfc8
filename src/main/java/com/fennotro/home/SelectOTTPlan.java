/*
 * Fetches the plans for one operator and shows them in a list. onCreate builds the screen,
 * encrypts the operator id from the launching intent into the request params and sends the
 * request. onResponse parses the reply into OTTPlan objects and binds them to planListView through
 * a MultiTypeListAdapter, with emptyView shown when the list has no entries. Without the
 * OperatorID extra no request is sent, so the list never gets an adapter. A reply whose status is
 * not "1" shows its message as a toast instead.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the plans for the operator in the "OperatorID" extra. This activity is passed to ApiRequest as its
 * ResponseListener.
 */
public class SelectOTTPlan extends AppCompatActivity implements ResponseListener {

    /**
     * Looked up in onCreate, but attached as the list's empty view only after a successful parse.
     */
    public RelativeLayout emptyView;
    public ListView planListView;

    /** @noinspection unused*/
    public SelectOTTPlan() {
        //required public constructor
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Error replies are dropped without any message to the user; only non-error replies are
        // parsed.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray data = jsonObject.getJSONArray("data");

                    ArrayList<OTTPlan> plans = new ArrayList<>();
                    // Every plan field is read with getString, so one entry missing any key
                    // throws. The catch then skips the adapter, and no plans are shown at all, not
                    // even those already parsed.
                    for (int i=0; i<data.length(); i++) {
                        JSONObject details = data.getJSONObject(i);
                        String planId = details.getString("plan_id");
                        String planCode = details.getString("planCode");
                        String duration = details.getString("duration");
                        String durationInDays = details.getString("duration_in_days");
                        String amount = details.getString("amount");

                        plans.add(new OTTPlan(planId, planCode, duration, durationInDays, amount));
                    }

                    // A new adapter is built on each reply and replaces any earlier one.
                    MultiTypeListAdapter planListAdapter = new MultiTypeListAdapter(this, this, plans);
                    planListView.setAdapter(planListAdapter);
                    planListView.setEmptyView(emptyView);
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                // A malformed reply is only logged; the user sees no toast.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ottplan);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planListView = findViewById(R.id.lvPlan);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encryptString(intent.getStringExtra("OperatorID")));

            ApiRequest apiRequestTask = new ApiRequest(
                    this,
                    this,
                    ApiEndpoints.GET_OTT_PLANS,
                    params,
                    this,
                    Boolean.TRUE
            );
            apiRequestTask.send();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like the back button, and the result of the super call is returned
        // unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
