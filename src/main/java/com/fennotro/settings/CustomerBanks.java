/*
 * Lists the customer's saved bank accounts from the CUSTOMER_BANKS endpoint as CustomerBank rows
 * in a MultiTypeListAdapter, with a shimmer until the first reply. The activity is its own
 * response listener for both the first load and the refetch in onActivityResult. Each non-error
 * reply builds a new adapter from scratch. The floating add button gets a click listener and a
 * press effect.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    public FloatingActionButton addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.banks);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvBanks);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        addButton.setOnClickListener(new androidx.appcompat.app.d(this, 19));

        // The list stays hidden behind the shimmer until onResponse.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        (new ApiRequest(this, this, ApiEndpoints.CUSTOMER_BANKS, new HashMap<String, String>(), this, false)).send();

        androidx.recyclerview.widget.PressEffect.apply(addButton);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Switched before the error check, so even an error reply removes the shimmer; that reply
        // then leaves the list without a new adapter.
        listView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        if (!isError) {

            ArrayList list = new ArrayList();

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                // A status other than "1" shows the server message and leaves the list empty, so
                // the adapter below is empty and the empty view shows.
                if (status.equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // All nine keys are required. A missing one throws and ends the loop, but
                        // rows parsed before it are still shown: if the third entry lacks ifsc,
                        // two rows appear.
                        String id = object.getString("id");
                        String holder_name = object.getString("ac_holder_name");
                        String bank_id = object.getString("bank_id");
                        String bank_name = object.getString("name");
                        String account_type = object.getString("ac_type");
                        String account_number = object.getString("account_number");
                        String ifsc = object.getString("ifsc");
                        String branch = object.getString("branch");
                        String mobile_no = object.getString("mobile_number");

                        CustomerBank model = new CustomerBank(id, holder_name, bank_id, bank_name, account_type, account_number, ifsc, branch, mobile_no);
                        list.add(model);

                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(CustomerBanks.this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try block whether or not parsing succeeded, and it replaces any
            // adapter from an earlier load.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(CustomerBanks.this, CustomerBanks.this, list);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK under request code 1111 triggers a refetch (AddBank sets RESULT_OK after a
        // successful save). The reply comes back through onResponse like the first load, without
        // the shimmer being shown again.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            (new ApiRequest(this, this, ApiEndpoints.CUSTOMER_BANKS, new HashMap<String, String>(), this, true)).send();
        }
    }

    /**
     * Up behaves like the back key and ends this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
