/*
 * Shows the operators of one service as add money payment options. onCreate reads the
 * ServiceStatus extra and requests the operator list for its encrypted service id. The first
 * onResponse turns the JSON data array into one map per operator, with an empty remark and zero
 * limits, pushes them to the adapter, and then sends one operator details request per operator.
 * Each details answer reaches the five-argument onResponse, which finds the row by operator_id,
 * fills in the remark and limits, and refreshes the list. operatorList and the adapter's items
 * hold the same map objects and are refilled together on each update.
 */
package com.fennotro.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.appcompat.widget.OperatorDetailsRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.OtpResponseListener;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPaymentOption1 extends AppCompatActivity implements ResponseListener, OtpResponseListener {

    public ListView listView;
    public RelativeLayout emptyView;
    public ServiceStatus selectedService;
    public ArrayList operatorList;
    public MultiTypeListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_payment_option1);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvPaymentOptions);

        emptyView = findViewById(R.id.empty_view);
        operatorList = new ArrayList();

        // The adapter starts on an empty list. Rows are later copied into adapter.items instead of
        // building a new adapter, so this same adapter stays attached.
        adapter = new MultiTypeListAdapter(this, this, operatorList);
        listView.setAdapter(adapter);

        listView.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Without this extra no request is sent, and the screen stays on its empty view.
        if (intent.hasExtra("ServiceStatus")) {
            selectedService = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");

            HashMap<String, String> params = new HashMap<>();
            params.put("service_id", AppUtils.encryptString(selectedService.getService_id()));

            new ApiRequest(this, this, ApiEndpoints.OPERATOR_LIST, params, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                // Rebuilt from scratch on every operator list reply, so a repeated reply replaces
                // the earlier rows instead of adding to them.
                operatorList = new ArrayList();

                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);

                        String operator_id = object.getString("operator_id");
                        String operator_name = object.getString("operator_name");
                        String operator_image = object.getString("icon");

                        HashMap<String, String> item = new HashMap<>();
                        item.put("operator_id", operator_id);
                        item.put("operator_name", operator_name);
                        item.put("operator_image", operator_image);
                        // These placeholders, remark "" and limits "0.00", stay on a row until its
                        // details answer arrives; a row whose details never arrive keeps them.
                        item.put("operator_remark","");
                        item.put("min_amount","0.00");
                        item.put("max_amount","0.00");

                        operatorList.add(item);
                    }

                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operatorList);
                    adapter.notifyDataSetChanged();

                    // Fetch remark and amount limits for each operator
                    for (int i = 0; i < operatorList.size(); i++) {
                        HashMap<String,String> item = (HashMap<String, String>) operatorList.get(i);

                        HashMap<String,String> params = new HashMap<>();
                        params.put("operator_id", AppUtils.encryptString(item.get("operator_id")));

                        new OperatorDetailsRequest(this,this,ApiEndpoints.OPERATOR_DETAILS,params,this,false).f();
                    }
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResponse(String operator_id, Boolean isActive, String operator_remark, String min_amount, String max_amount) {
        try {
            for (int i = 0; i < operatorList.size(); i++) {
                HashMap<String, String> item = (HashMap<String, String>) operatorList.get(i);
                // An answer for an id not in the list changes nothing. The loop stops at the first
                // match, so with duplicate ids only the first row is updated.
                if(item.get("operator_id").equals(operator_id)) {
                    item.put("operator_remark", operator_remark);
                    item.put("min_amount", min_amount);
                    item.put("max_amount", max_amount);

                    operatorList.set(i, item);

                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operatorList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
