/*
 * Fetches DTH customer-care entries from the DTH_CUSTOMER_CARE endpoint and lists them through a
 * MultiViewAdapter, with a shimmer until the reply arrives. Each entry of the data array becomes a
 * HashMap of four string fields. The adapter is built from whatever was parsed, so a failed parse
 * still shows the rows read before it, or the empty view.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.reports.MultiViewAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthcustomer_care);

        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // The list stays hidden behind the shimmer until onResponse.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        (new ApiRequest(this, this, ApiEndpoints.DTH_CUSTOMER_CARE, new HashMap<String, String>(), this, false)).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {

        // Both views switch before the error check, so an error reply drops the shimmer and shows
        // a list with no adapter or empty view set.
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {

            ArrayList list = new ArrayList();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                if (status.equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // All four keys are required. A missing one throws and stops the loop but
                        // keeps earlier rows: an error on the second entry leaves one row.
                        String opId = object.getString("operator_id");
                        String opName = object.getString("operator_name");
                        String careNumber = object.getString("care_number");
                        String opImage = object.getString("icon");

                        HashMap<String, String> data = new HashMap<String, String>();

                        data.put("operator_id", opId);
                        data.put("operator_name", opName);
                        data.put("care_number", careNumber);
                        // The reply's icon value is stored under operator_image, so the row map's
                        // keys differ from the reply's keys.
                        data.put("operator_image", opImage);

                        list.add(data);

                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(DTHCustomerCare.this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always built after the try, so a non-"1" status or a parse failure still yields an
            // adapter, either empty or partial, and the empty view covers the empty case.
            MultiViewAdapter adapter = new MultiViewAdapter(DTHCustomerCare.this, DTHCustomerCare.this, list);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
