/*
 * Lists billing units fetched from the server and lets the user search them. onCreate sets up the
 * action bar and views and sends a request to the billing units endpoint. onResponse parses the
 * reply into FilterItem entries, and showBillingUnits binds them to the list through
 * MultiTypeListAdapter, with emptyView shown when nothing is listed.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Raw list of FilterItem objects, replaced with a new list on every response that is not an
     * error.
     */
    public ArrayList billingUnits = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);

        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBillingUnit);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new androidx.appcompat.app.d(this, 6));

        // The request is sent with an empty body, and the reply comes back through
        // onResponse.
        new ApiRequest(this, this, ApiEndpoints.billingUnitsUrl, new HashMap(), this, Boolean.TRUE).send();

        // SearchQueryListener receives this activity and selector 0, while SelectCircle and
        // SelectDTHBoxPackage pass 1 and 2.
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back first, then returns the result of the default up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // The response is parsed only when isError is false.
        if (!isError) {
            try {
                // The list is reset before parsing, so a reply whose status is not "1" leaves it
                // empty and the screen shows emptyView after the message toast.
                billingUnits = new ArrayList();
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("status").equals("1")) {
                    JSONArray data = responseObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);

                        // Each entry's "bu" value becomes the item's name, and its "name" value
                        // becomes its code.
                        String company = jsonObject.getString("bu");
                        String stationCode = jsonObject.getString("name");

                        FilterItem item;

                        item = new FilterItem();

                        item.name = company;
                        item.code = stationCode;

                        billingUnits.add(item);
                    }
                } else {
                    AppUtils.showToast(SelectBillingUnit.this, responseObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after the catch, so a parse failure part way through still shows the items
            // read before it. For example, if the third entry lacks "bu", the first two are
            // listed.
            showBillingUnits(billingUnits);
        }
    }

    public final void showBillingUnits(ArrayList billingUnitList) {
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(SelectBillingUnit.this, SelectBillingUnit.this, billingUnitList);
        listView.setAdapter(multiTypeListAdapter);
        // A new adapter is built on every call, and setEmptyView makes the list show emptyView
        // whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }
}
