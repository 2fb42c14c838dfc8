/*
 * Lists states fetched from the server and passes the operator chosen on a later screen back to
 * the caller. onCreate keeps the optional ServiceStatus and changeOperator extras, then always
 * requests the states with no parameters. onResponse parses the status/data reply into StateHolder
 * objects and shows them through showStates. When a screen started with request code 8888 returns
 * OK with data, onActivityResult copies its operator id and name into this screen's result and
 * finishes.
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
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateHolder;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectState extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView stateList;
    public RelativeLayout emptyView;

    public ArrayList<StateHolder> states = new ArrayList<>();
    public ServiceStatus serviceStatus = null;
    public Boolean changeOperator = false;

    /** @noinspection unused*/
    public SelectState() {
        //required public constructor
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // The list is reset before parsing, and showStates still runs when the status is not
            // "1" or parsing fails, so the empty view appears.
            states = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray data = jsonObject.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        String state_id = object.getString("id");
                        String state_name = object.getString("name");
                        StateHolder stateHolder = new StateHolder();
                        stateHolder.stateId = state_id;
                        stateHolder.stateName = state_name;
                        states.add(stateHolder);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showStates(states);
        }
    }

    public void showStates(ArrayList<StateHolder> states) {
        MultiTypeListAdapter stateAdapter = new MultiTypeListAdapter(this, this, states);
        stateList.setAdapter(stateAdapter);
        stateList.setEmptyView(emptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8888 with RESULT_OK and non-null data is forwarded; cancelled or other
        // results leave this screen open.
        if (requestCode==8888 && resultCode==RESULT_OK && data!=null) {
            String operatorId = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");

            // The component named in the result intent does not route it anywhere; the caller only
            // reads its OperatorID and OperatorName extras through setResult.
            Intent intent = new Intent(this, Service.class);
            intent.putExtra("OperatorID", operatorId);
            intent.putExtra("OperatorName", operatorName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        stateList = findViewById(R.id.lvState);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // changeOperator is read only when a ServiceStatus extra is also present.
            if (intent.hasExtra("changeOperator"))
                changeOperator = intent.getBooleanExtra("changeOperator", false);
        }

        searchView.setOnClickListener(v -> searchView.setIconified(false));

        ApiRequest apiRequestTask = new ApiRequest(
                this,
                this,
                ApiEndpoints.GET_STATES,
                new HashMap<>(),
                this,
                Boolean.TRUE
        );
        apiRequestTask.send();
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 5));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
