/*
 * Sends a chosen operator and customer number to a lookup endpoint and shows the returned details
 * in a modal dialog. onCreate loads operators for the service_id extra into a grid, onProceedClick
 * checks the selection and number and sends them, and onResponse handles either reply depending on
 * requestState. A reply with status 1 becomes one label-and-value row per key of its data object,
 * and any other status becomes a single Message row. The dialog reads the grid selection and the
 * number field at the moment the reply arrives, so their values then are what it shows.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.content.ContextCompat;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ItemClickListener;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeavyRefresh extends AppCompatActivity implements ResponseListener {
    /**
     * Both replies arrive in the same onResponse, so this field records which request is
     * outstanding.
     */
    public Integer requestState = 0;
    public final Integer operatorsRequest = 1;
    public final Integer billRequest = 2;

    public GridView operatorGrid;
    public EditText customerNumberField;
    public Button proceedButton;

    /**
     * Stays an empty string when the screen opens without a service_id extra; that value is still
     * encrypted and sent.
     */
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);
        getSupportActionBar().setTitle(R.string.heavy_refresh);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        customerNumberField = findViewById(R.id.txtCustomerNumber);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        requestState = operatorsRequest;
        HashMap<String, String> data = new HashMap<>();
        data.put("service_id", AppUtils.encryptString(serviceId));
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.GET_OPERATORS_URL, data, this, true);
        apiRequestTask.send();

        androidx.recyclerview.widget.PressEffect.apply(proceedButton);
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            // A status other than 1 shows the server message and leaves the operator list empty. A
            // parse error keeps only the operators read before it.
            if (requestState.compareTo(operatorsRequest) == 0) {
                ArrayList<Operator> operators = new ArrayList<>();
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

                OperatorAdapter2 operatorAdapter = new OperatorAdapter2(this, R.layout.operator_view_1, operators);
                // A position of -1 means no operator is chosen; onProceedClick sends nothing until
                // the adapter's selectedPosition is non-negative.
                operatorAdapter.selectedPosition = -1;
                operatorAdapter.activity = this;
                operatorAdapter.layoutId = R.layout.operator_view_1;
                operatorAdapter.operators = operators;

                operatorGrid.setAdapter(operatorAdapter);
            } else if (requestState.compareTo(billRequest) == 0) {
                // Any exception in this block, such as a missing status, data or message key, is
                // printed. If it happens before dialog.show, the user sees no dialog.
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    View alertLayout = LayoutInflater.from(this).inflate(R.layout.heavy_refresh_dialog, null);

                    ImageView ivOperator = alertLayout.findViewById(R.id.ivOperator);
                    TextView tvOperator = alertLayout.findViewById(R.id.tvOperator);
                    TextView tvCustomerNumber = alertLayout.findViewById(R.id.tvCustomerNumber);
                    ImageView ivStatus = alertLayout.findViewById(R.id.ivStatus);
                    Button btnOk = alertLayout.findViewById(R.id.btnOk);
                    LinearLayout billLayout = alertLayout.findViewById(R.id.billLayout);

                    // Status 1 fills the bill layout from the data object; any other status shows
                    // the server's message as a single row.
                    if (status.equals("1")) {
                        ivStatus.setImageResource(R.drawable.ic_baseline_check_circle_24);
                        ivStatus.setColorFilter(ContextCompat.getColor(this, R.color.green));

                        // Cleared before rows are added, so the layout holds only the fields from
                        // this reply.
                        billLayout.removeAllViews();

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        Iterator<String> keys = dataObject.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = dataObject.getString(key);

                            // Turns a key into a label by splitting it on underscores and
                            // capitalising the first letter of each piece. For example, due_date
                            // becomes Due Date, and amount becomes Amount.
                            String[] keyStrings;
                            if (key.contains("_")) {
                                keyStrings = key.split("_");
                            } else {
                                keyStrings = new String[1];
                                keyStrings[0] = key;
                            }
                            StringBuilder labelBuilder = new StringBuilder();
                            for (String keyString : keyStrings) {
                                if (labelBuilder.length() > 0) {
                                    labelBuilder.append(" ");
                                }
                                labelBuilder.append(keyString.substring(0, 1).toUpperCase());
                                labelBuilder.append(keyString.substring(1));
                            }
                            key = labelBuilder.toString();

                            LayoutInflater inflater = LayoutInflater.from(this);
                            View detailLayout;
                            // Values longer than 50 characters use bill_details_view, and the rest
                            // use bill_details_view_1. A 60-character value gets the first layout,
                            // and a 12-character value gets the second.
                            if (value.length() > 50) {
                                detailLayout = inflater.inflate(R.layout.bill_details_view, null);
                            } else {
                                detailLayout = inflater.inflate(R.layout.bill_details_view_1, null);
                            }

                            TextView tvKey = detailLayout.findViewById(R.id.tvKey);
                            TextView tvValue = detailLayout.findViewById(R.id.tvValue);

                            tvKey.setText(key);
                            tvValue.setText(value);

                            billLayout.addView(detailLayout);
                        }

                    } else {
                        ivStatus.setImageResource(R.drawable.ic_baseline_cancel_24);
                        ivStatus.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));

                        String message = jsonObject.getString("message");

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View detailLayout;
                        // The same 50-character rule picks the row layout for the failure message.
                        if (message.length() > 50) {
                            detailLayout = inflater.inflate(R.layout.bill_details_view, null);
                        } else {
                            detailLayout = inflater.inflate(R.layout.bill_details_view_1, null);
                        }

                        TextView tvKey = detailLayout.findViewById(R.id.tvKey);
                        TextView tvValue = detailLayout.findViewById(R.id.tvValue);

                        // The label here is fixed English text, while the other messages on this
                        // screen come from string resources.
                        tvKey.setText("Message");
                        tvValue.setText(message);

                        billLayout.addView(detailLayout);
                    }

                    // Read from the live field rather than from the sent request, so it shows
                    // whatever the field holds when the reply arrives.
                    tvCustomerNumber.setText(customerNumberField.getText().toString().trim());

                    OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
                    // Uses the grid's current selection, which onProceedClick required to be
                    // non-negative before sending the request.
                    Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);
                    tvOperator.setText(operator.getOperator_name());
                    // The operator icon is loaded from IMAGE_BASE_URL joined with the operator's
                    // image name.
                    AppUtils.loadImage(this, ivOperator, ApiEndpoints.IMAGE_BASE_URL + operator.getImage_name());

                    alert.setView(alertLayout);
                    // Not cancelable, so pressing back or tapping outside does not close the
                    // dialog. The OK button's listener receives the dialog and the reply status.
                    alert.setCancelable(false);
                    Dialog dialog = alert.create();
                    dialog.show();

                    btnOk.setOnClickListener(new ItemClickListener(this, 1, dialog, status));
                    androidx.recyclerview.widget.PressEffect.apply(btnOk);
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Checks the operator first and then the customer number, stopping at the first failure. A
     * request is sent only when both checks pass.
     */
    public void onProceedClick(View view) {

        //Get Selected Operator
        OperatorAdapter2 operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
        int selectedPosition = -1;
        if (operatorAdapter != null) {
            selectedPosition = operatorAdapter.selectedPosition;
        }

        Boolean cancel = false;

        if (selectedPosition < 0) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (ViewUtils2.editTextEquals(customerNumberField, "")) {
            cancel = true;
            customerNumberField.setError(getResources().getString(R.string.please_enter_customer_number));
            customerNumberField.requestFocus();
        }

        if (!cancel) {
            // Get Selected Operator
            OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
            Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encryptString(operator.getOperator_id()));
            ViewUtils2.putTrimmedText(customerNumberField, data, "number");

            // Set before sending so the reply is shown in a dialog instead of being parsed as an
            // operator list.
            requestState = billRequest;
            ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.HEAVY_REFRESH_URL, data, this, true);
            apiRequestTask.send();
        }
    }
}
