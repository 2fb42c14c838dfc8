/*
 * Lists sales rows, each holding an operator name, icon and amount, fetched from the server in one
 * request made in onCreate. When the screen is started with a ReportType extra, it retitles itself
 * for that recharge period and sends the type, encrypted, as report_type. Without the extra, the
 * request has no parameters and the todays_sale title stays. onResponse turns the JSON data array
 * into a list of maps and hands it to a MultiViewAdapter on the list view, whose empty view shows
 * when no rows arrive.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.MultiViewAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodaysSale extends androidx.appcompat.app.AppCompatActivity implements ResponseListener {

    public ListView salesList;
    public RelativeLayout emptyView;
    public TextView saleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sale);

        getSupportActionBar().setTitle(R.string.todays_sale);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        salesList = findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);
        saleView = findViewById(R.id.tvSale);

        HashMap<String, String> params = new HashMap<>();

        Intent intent = getIntent();
        if (intent.hasExtra("ReportType")) {
            // saleView is set to the amount string only when a report type is given; otherwise it
            // keeps its layout text.
            saleView.setText(R.string.amount);

            int reportType = intent.getIntExtra("ReportType", 0);
            // A type outside 1 to 4 keeps the todays_sale title set above, yet it is still sent to
            // the server.
            if (reportType == 1) {
                getSupportActionBar().setTitle(R.string.todays_recharges);
            } else if (reportType == 2) {
                getSupportActionBar().setTitle(R.string.yesterdays_recharges);
            } else if (reportType == 3) {
                getSupportActionBar().setTitle(R.string.this_month_recharges);
            } else if (reportType == 4) {
                getSupportActionBar().setTitle(R.string.last_month_recharges);
            }

            params.put("report_type", AppUtils.encryptString(String.valueOf(reportType)));
        }

        new ApiRequest(this, this, ApiEndpoints.TODAYS_SALE_URL, params, this, Boolean.TRUE).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On an error response nothing is changed, so a list that never got an adapter also never
        // has its empty view attached.
        if (!isError) {
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Rows keep the server's order. A row missing any of the three keys throws,
                    // but the rows read before it are still shown, because the adapter is built
                    // after the catch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objects = jsonArray.getJSONObject(i);
                        String operatorName = objects.getString("operator_name");
                        String operatorIcon = objects.getString("icon");
                        String amount = objects.getString("amount");
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("operator_name", operatorName);
                        hashMap.put("icon", operatorIcon);
                        hashMap.put("amount", amount);
                        map.add(hashMap);
                    }
                } else {
                    // A status other than "1" shows the server message and leaves the list empty,
                    // which brings up the empty view.
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MultiViewAdapter adapter = new MultiViewAdapter(R.layout.todays_sale_view, 5, this, map);
            adapter.context = this;
            adapter.layoutResource = R.layout.todays_sale_view;
            adapter.items = map;
            salesList.setAdapter(adapter);
            salesList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
