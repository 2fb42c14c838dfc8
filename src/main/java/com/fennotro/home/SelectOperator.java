/*
 * Shows a grid of operators, either passed in ready-made through the intent or fetched from the
 * server for a service. onCreate takes the list from the "OperatorList" extra when it is present.
 * Otherwise it reads a ServiceStatus, shows an empty grid at once and requests operators for that
 * service, optionally narrowed to a state. Both paths compute maxNameLength with
 * maxOperatorNameLength before calling showOperators, which picks its layout from that value. When
 * a fetched list holds exactly one operator, that entry's view is clicked and the activity closes.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.cardview.widget.CardView;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends AppCompatActivity implements ResponseListener {

    public GridView operatorGrid;
    public RelativeLayout emptyView;
    public SearchView searchView;
    public ArrayList<Operator> operators;
    public ServiceStatus serviceStatus = null;
    /**
     * isStateView and changeOperator are set only when the isStateView, StateID and changeOperator
     * extras are all present.
     */
    public Boolean isStateView = false;
    public Boolean changeOperator = false;
    /**
     * Length in characters of the longest operator name; any value above 20 switches showOperators
     * to a single-column layout.
     */
    public int maxNameLength = 0;

    /** @noinspection unused*/
    public SelectOperator() {
        //required public constructor
    }

    /**
     * Scans the list once and returns the length of the longest operator name, or 0 for an empty
     * list. For example, names of lengths 5, 12 and 23 give 23. A null list or a null name throws.
     */
    public static int maxOperatorNameLength(ArrayList<Operator> operators) {
        int maxLength = 0;

        for (int i=0; i<operators.size(); i++) {
            Operator operator = operators.get(i);
            if (operator.getOperator_name().length() > maxLength) {
                maxLength = operator.getOperator_name().length();
            }
        }

        return maxLength;
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                // The list is replaced before parsing, so a failed parse leaves it empty rather
                // than holding the previous operators, although the grid is not refreshed in that
                // case.
                operators = new ArrayList<>();

                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray data = jsonObject.getJSONArray("data");

                    for (int i=0; i<data.length(); i++) {
                        JSONObject details = data.getJSONObject(i);
                        String operator_id = details.getString("operator_id");
                        String operator_name = details.getString("operator_name");
                        String operator_icon = details.getString("icon");

                        Operator operator = new Operator(operator_id, operator_name, operator_icon, null);

                        operators.add(operator);
                    }

                    // The length must be set before showOperators runs, because the layout and the
                    // column count are chosen from it.
                    maxNameLength = maxOperatorNameLength(operators);
                    showOperators(operators);

                    // With only one operator to choose from, the adapter's view for position 0 is
                    // built without a parent and clicked, which runs that view's click listener,
                    // and then this screen is finished.
                    if (operatorGrid.getAdapter().getCount() == 1) {
                        operatorGrid.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.lvOperators);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.txtSearch);

        CardView cvWrongRecharge = findViewById(R.id.cvWrongRecharge);
        // The wrong-recharge card is hidden on every launch of this screen.
        cvWrongRecharge.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorList")) {
            // This is an unchecked cast of a serialized list, and no request is made on this path.
            operators = (ArrayList<Operator>) intent.getSerializableExtra("OperatorList");
            maxNameLength = maxOperatorNameLength(operators);
            showOperators(operators);
        } else if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            operators = new ArrayList<>();
            // The empty list is shown while maxNameLength is still 0, so the grid starts in the
            // multi-column layout until the reply arrives.
            showOperators(operators);

            HashMap<String, String> params = new HashMap<>();
            params.put("service_id", AppUtils.encryptString(serviceStatus.getService_id()));

            if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                changeOperator = intent.getBooleanExtra("changeOperator", false);

                if (isStateView) {
                    // state_id is sent only when all three extras are present and isStateView is
                    // true.
                    params.put("state_id", AppUtils.encryptString(intent.getStringExtra("StateID")));
                }
            }

            ApiRequest apiRequestTask = new ApiRequest(
                    this,
                    this,
                    ApiEndpoints.GET_OPERATORS,
                    params,
                    this,
                    Boolean.TRUE
            );
            apiRequestTask.send();

            if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                String mobileNumber = intent.getStringExtra("Number");
                String amount = intent.getStringExtra("Amount");
            }
        }

        // Clicking anywhere on the collapsed search view expands it.
        searchView.setOnClickListener(v -> searchView.setIconified(false));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onWrongRechargeClick(View view) {
        Intent intent = new Intent(this, DTHWrongRecharge.class);
        startActivity(intent);
    }

    public void showOperators(ArrayList<Operator> operators) {
        int layout;
        // Names longer than 20 characters use provider_view with one column; otherwise
        // operator_view is used with the grid's current column count. Nothing here raises the
        // count again, so once it is set to 1 it stays 1 for later calls.
        if (maxNameLength > 20) {
            layout = R.layout.provider_view;
            operatorGrid.setNumColumns(1);
        } else {
            layout = R.layout.operator_view;
        }

        MultiTypeListAdapter operatorAdapter = new MultiTypeListAdapter(this, this, layout, operators);
        operatorGrid.setAdapter(operatorAdapter);
        operatorGrid.setEmptyView(emptyView);
    }
}
