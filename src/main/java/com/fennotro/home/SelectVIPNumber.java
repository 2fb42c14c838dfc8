/*
 * Fetches numbers with their amount and discount and shows them in a searchable grid. onCreate
 * keeps the optional ServiceStatus and always sends a request with no parameters. onResponse reads
 * the reply as a bare JSON array and stores each element's number, amount and discount in a
 * CodeTriple. It then shows the list through showVipNumbers, even if parsing stopped partway.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectVIPNumber extends AppCompatActivity implements ResponseListener {

    public GridView vipNumberGrid;
    public RelativeLayout emptyView;
    public SearchView searchView;
    public ServiceStatus serviceStatus = null;
    public ArrayList<CodeTriple> vipNumbers = new ArrayList<>();

    /** @noinspection unused*/
    public SelectVIPNumber() {
        //required public constructor
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // The list is reset on every successful reply, so the previous entries are discarded
            // before the new ones are parsed.
            vipNumbers = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // The id value is thrown away, but it must still exist: an element without an
                    // id throws and ends the loop, and only the elements read before it are shown.
                    object.getString("id");
                    String number = object.getString("number");
                    String amount = object.getString("amount");
                    String discount = object.getString("discount");

                    CodeTriple vipNumber = new CodeTriple();
                    // first holds the number, second the amount and third the discount, in that
                    // order.
                    vipNumber.first = number;
                    vipNumber.second = amount;
                    vipNumber.third = discount;
                    vipNumbers.add(vipNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showVipNumbers(vipNumbers);
        }
    }

    /**
     * Builds a new adapter on each call and sets emptyView to show when the grid has no entries.
     */
    public void showVipNumbers(ArrayList<CodeTriple> vipNumbers) {
        MultiTypeListAdapter vipNumberAdapter = new MultiTypeListAdapter(this, this, vipNumbers);
        vipNumberGrid.setAdapter(vipNumberAdapter);
        vipNumberGrid.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vipnumber);
        getSupportActionBar().setTitle(R.string.select_number);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        vipNumberGrid = findViewById(R.id.lvVIPNumber);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        }

        // Clicking anywhere on the collapsed search view expands it.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        ApiRequest apiRequestTask = new ApiRequest(
                this,
                this,
                ApiEndpoints.GET_VIP_NUMBERS,
                new HashMap<>(),
                this,
                Boolean.TRUE
        );
        apiRequestTask.send();
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 6));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
