/*
 * Fetches the set-top boxes for one operator and lists them under a search box. onCreate sends the
 * request only when the OperatorID extra is present. onResponse reads the reply as a bare JSON
 * array rather than a status/data wrapper. It turns each element into a StringTriple of id, name
 * and description and passes the list to showItems. The items field holds the list most recently
 * built.
 */
package com.fennotro.home;

import android.content.Intent;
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

public class SelectSetTopBox extends AppCompatActivity implements ResponseListener {
    public SearchView searchView;
    public ListView setTopBoxList;
    public RelativeLayout emptyView;
    public ArrayList<StringTriple> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);
        getSupportActionBar().setTitle(R.string.select_settop_box);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        setTopBoxList = findViewById(R.id.lvSetTopBox);
        emptyView = findViewById(R.id.empty_view);

        // Clicking anywhere on the collapsed search view expands it.
        searchView.setOnClickListener(v -> searchView.setIconified(false));

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorID")) {
            String operatorId = intent.getStringExtra("OperatorID");
            HashMap<String, String> params = new HashMap<>();
            // The operator id is encrypted before it is sent, in the same way as on the other
            // selection screens.
            params.put("operator_id", AppUtils.encryptString(operatorId));

            ApiRequest apiRequestTask = new ApiRequest(
                    this,
                    this,
                    ApiEndpoints.GET_SET_TOP_BOXES,
                    params,
                    this,
                    Boolean.TRUE
            );
            apiRequestTask.send();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // The list is replaced before parsing. If an exception occurs partway through, the
            // elements read so far are kept and still shown, because showItems runs after the
            // catch.
            items = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String s_id = object.getString("id");
                    String s_name = object.getString("name");
                    String s_desc = object.getString("description");

                    StringTriple st = new StringTriple();
                    st.first = s_id;
                    st.second = s_name;
                    st.third = s_desc;
                    items.add(st);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showItems(items);
        }
    }

    /**
     * Builds a new adapter on each call and sets emptyView to show when there are no items.
     */
    public void showItems(ArrayList<StringTriple> items) {
        MultiTypeListAdapter setTopBoxAdapter = new MultiTypeListAdapter(this, this, items);
        setTopBoxList.setAdapter(setTopBoxAdapter);
        setTopBoxList.setEmptyView(emptyView);
    }
}
