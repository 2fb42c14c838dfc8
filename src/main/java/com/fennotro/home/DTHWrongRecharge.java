/*
 * Lets the user report a recharge sent to the wrong number: it first fetches an operator list into
 * a grid, then checks the form and posts the complaint. Both network calls share the onResponse
 * callback, and requestState records which request is outstanding, so the callback knows whether
 * to parse operators or a submission result. onCreate must run before onSubmitClick, because the
 * grid adapter that holds the selection is installed only when the operators reply arrives; until
 * then submission stops at the select-operator check. When both the operator_id and number extras
 * are present, the operator id goes to the adapter and the wrong-number field is filled and
 * disabled.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRecharge extends AppCompatActivity implements ResponseListener {

    /**
     * Tracks which reply onResponse should expect. It is set just before each send and compared
     * with the two constants below, so the starting value 0 matches neither.
     */
    public Integer requestState = 0;
    public final Integer operatorsRequest = 1;
    public final Integer submitRequest = 2;

    public GridView operatorGrid;
    public EditText wrongNumberField, rightNumberField, descriptionField;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge);
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        wrongNumberField = findViewById(R.id.txtWrongNumber);
        rightNumberField = findViewById(R.id.txtRightNumber);
        descriptionField = findViewById(R.id.txtDescription);
        submitButton = findViewById(R.id.btnSubmit);

        // Set before sending so the reply is read as an operator list. The service id is the fixed
        // value 4, passed through AppUtils.encryptString.
        requestState = operatorsRequest;
        HashMap<String, String> data = new HashMap<>();
        data.put("service_id", AppUtils.encryptString(String.valueOf(4)));
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.GET_OPERATORS_URL, data, this, true);
        apiRequestTask.send();

        androidx.recyclerview.widget.PressEffect.apply(submitButton);
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // Replies flagged as errors are dropped with no message, which leaves the grid without an
        // adapter; onSubmitClick then reports that no operator is selected.
        if (!error) {
            if (requestState.compareTo(operatorsRequest) == 0) {
                ArrayList<Operator> operators = new ArrayList<>();
                // A malformed body leaves only the operators parsed before the failure, and a
                // status other than 1 leaves the list empty. The adapter is still installed below
                // in both cases.
                try {

                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.getString("status").equals("1")) {
                        JSONArray jsonArray = mainObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String operator_id = object.getString("operator_id");
                            String operator_name = object.getString("operator_name");
                            String image_name = object.getString("icon");
                            Operator s = new Operator(operator_id, operator_name, image_name, null);
                            operators.add(s);
                        }
                    } else {
                        AppUtils.showToast(this, mainObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stays empty when the screen was opened without both extras, so no operator id
                // reaches the adapter.
                String selectedOperatorID = "";

                Intent intent = getIntent();

                // Both extras are required; with only one present, neither is used. Disabling the
                // field keeps the user from editing the reported number.
                if (intent.hasExtra("operator_id") && intent.hasExtra("number")) {
                    selectedOperatorID = intent.getStringExtra("operator_id");

                    // Set Wrong Number
                    String mobileNumber = intent.getStringExtra("number");
                    wrongNumberField.setText(mobileNumber);
                    wrongNumberField.setEnabled(false);
                }

                OperatorAdapter operatorAdapter = new OperatorAdapter(this, R.layout.operator_view_1, operators);
                // A position of -1 is the value onSubmitClick treats as no operator chosen.
                operatorAdapter.selectedPosition = -1;
                operatorAdapter.context = this;
                operatorAdapter.layoutId = R.layout.operator_view_1;
                operatorAdapter.operators = operators;
                operatorAdapter.selectedId = selectedOperatorID;

                operatorGrid.setAdapter(operatorAdapter);
            } else if (requestState.compareTo(submitRequest) == 0) {
                // The submit endpoint replies with a bare code rather than JSON. A reply of 1
                // shows a success toast and closes the screen, 3 shows the message that no
                // recharge to the incorrect number was found, and anything else shows a generic
                // failure; in the last two cases the screen stays open.
                if (response.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.submitted));
                    finish();
                } else if (response.equals("3")) {
                    AppUtils.showToast(this, getResources().getString(R.string.recharge_of_incorrect_number_not_found));
                }else {
                    AppUtils.showToast(this, getResources().getString(R.string.failed_to_submit));
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks run in a fixed order and stop at the first problem, so only one error shows at a
     * time: operator, wrong number, right number, equality, then description. For example,
     * 9876543210 in both number fields flags the right-number field, and because both values are
     * trimmed, a trailing space on one of them still counts as equal.
     */
    public void onSubmitClick(View view) {

        //Get Selected Operator
        OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
        int selectedPosition = -1;
        if (operatorAdapter != null) {
            selectedPosition = operatorAdapter.selectedPosition;
        }

        Boolean cancel = false;

        if (selectedPosition < 0) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (ViewUtils2.editTextEquals(wrongNumberField, "")) {
            cancel = true;
            wrongNumberField.setError(getResources().getString(R.string.please_enter_wrong_number));
            wrongNumberField.requestFocus();
        } else if (ViewUtils2.editTextEquals(rightNumberField, "")) {
            cancel = true;
            rightNumberField.setError(getResources().getString(R.string.please_enter_right_number));
            rightNumberField.requestFocus();
        } else if (wrongNumberField.getText().toString().trim().equals(rightNumberField.getText().toString().trim())){
            cancel = true;
            rightNumberField.setError(getResources().getString(R.string.incorrect_and_correct_number_cannot_be_same));
            rightNumberField.requestFocus();
        } else if (ViewUtils2.editTextEquals(descriptionField, "")) {
            cancel = true;
            descriptionField.setError(getResources().getString(R.string.please_enter_description));
            descriptionField.requestFocus();
        }

        if (!cancel) {
            // Get Selected Operator
            OperatorAdapter adapter = (OperatorAdapter) operatorGrid.getAdapter();
            // Reached only after the checks found an adapter with a non-negative selection, so the
            // cast and the lookup use that same position.
            Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

            HashMap<String, String> data = new HashMap<>();
            // Only the operator id is encrypted here; the three text fields are added by
            // ViewUtils2.putTrimmedText under their request keys.
            data.put("operator_id", AppUtils.encryptString(operator.getOperator_id()));
            ViewUtils2.putTrimmedText(wrongNumberField, data, "incorrect_number");
            ViewUtils2.putTrimmedText(rightNumberField, data, "correct_number");
            ViewUtils2.putTrimmedText(descriptionField, data, "description");

            // Switched before sending so the reply is read as a submission code rather than as an
            // operator list.
            requestState = submitRequest;
            ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.DTH_WRONG_RECHARGE_URL, data, this, true);
            apiRequestTask.send();
        }
    }
}
