/*
 * Loads the user's bank details from the BANK_DETAILS endpoint and lists them, with a shimmer
 * placeholder while the request is out. onCreate hides the list and sends the request. onResponse
 * turns each entry of the reply's data array into a BankDetailItem and hands the items to a
 * MultiTypeListAdapter. Parse failures fall back to the empty view with a fixed toast.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvBankDetails);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // On an error reply onResponse hides the shimmer and shows the list with its empty view.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        (new ApiRequest(BankDetails.this, BankDetails.this,  ApiEndpoints.BANK_DETAILS, new HashMap<String, String>(), BankDetails.this, false)).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if(!isError){

            // Done before parsing, so the shimmer is gone whatever the reply contains.
            listView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);

            // Holds only BankDetailItem rows here, and it is filled completely before the adapter
            // sees it.
            final ArrayList<Object> list = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");

                // Any status other than "1" shows the server message and sets no adapter or empty
                // view, so the list area stays blank.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // These six keys are required. A missing one throws JSONException, which
                        // skips the rest of the loop and the adapter, so the empty view is shown.
                        String name = object.getString("name");
                        String account_number = object.getString("account_number");
                        String holder_name = object.getString("ac_holder_name");
                        String account_type = object.getString("ac_type");
                        String branch = object.getString("branch");
                        String ifsc = object.getString("ifsc");

                        // Only icon may be absent, in which case the item carries an empty string.
                        String icon = "";
                        if (object.has("icon")) {
                            icon = object.getString("icon");
                        }

                        BankDetailItem model = new BankDetailItem();
                        model.name = name;
                        model.accountNumber = account_number;
                        model.holderName = holder_name;
                        model.accountType = account_type;
                        model.branch = branch;
                        model.ifsc = ifsc;
                        model.icon = icon;

                        list.add(model);
                    }

                    // Built only after the whole array has parsed, so the list shows either all
                    // items or none. An empty data array gives an empty adapter and the empty
                    // view.
                    MultiTypeListAdapter adapter = new MultiTypeListAdapter(BankDetails.this, BankDetails.this, list);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(emptyView);
                } else {
                    // A failure reply without a message key throws here too and lands in the catch
                    // below, which shows the generic toast instead.
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(BankDetails.this, message);
                }
            }catch (JSONException e){
                // Also reached when the reply is not JSON or has no status or data. The list has
                // no adapter then, so setting the empty view makes it appear.
                e.printStackTrace();
                listView.setEmptyView(emptyView);
                AppUtils.showToast(BankDetails.this, "Unable to load bank details");
            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
