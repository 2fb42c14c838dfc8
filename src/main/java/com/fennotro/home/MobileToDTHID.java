/*
 * Looks up the DTH subscriber ID linked to a registered mobile number. onCreate requests the
 * operator list for the service ID passed in the launching intent, and onResponse fills the grid
 * from that reply. onProceedClick checks that an operator is chosen and that a valid 10-digit
 * number was entered, then sends the lookup. Both requests report to the same onResponse, so the
 * shared state field, set just before each send, tells it which reply it is handling. A successful
 * lookup opens a dialog that cannot be cancelled and lists the returned fields.
 */
package com.fennotro.home;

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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.add_money.AddMoneyActionListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;
import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileToDTHID extends AppCompatActivity implements ResponseListener {

    public GridView operatorGrid;
    public EditText mobileField;
    public Button proceedButton;

    /**
     * Which request is in flight: 0 before onCreate runs, then stepOperators or stepBill.
     * onResponse ignores any reply while state matches neither.
     */
    public Integer state = 0;
    public final Integer stepOperators = 1, stepBill = 2;

    /**
     * Stays empty when the launching intent has no service_id extra; the empty value is still
     * encrypted and sent.
     */
    public String serviceId = "";

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are dropped entirely, leaving the grid or any open dialog as it was.
        if (!isError) {
            if (state.compareTo(stepOperators) == 0) {
                ArrayList<Operator> operators = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "1" marks success. Any other status shows the server's message, and
                    // the empty list below then clears the grid.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            String operator_id = data.getString("operator_id");
                            String operator_name = data.getString("operator_name");
                            String image_name = data.getString("icon");

                            Operator operator = new Operator(operator_id, operator_name, image_name, null);
                            operators.add(operator);
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed entry stops parsing, but operators added before it are still
                    // shown below.
                    e.printStackTrace();
                }

                // The adapter is installed even when the list is empty, so a failed load leaves an
                // empty grid. selectedPosition -1 means nothing is chosen, which onProceedClick
                // rejects.
                OperatorAdapter3 adapter = new OperatorAdapter3(this, R.layout.operator_view_1, operators);
                adapter.selectedPosition = -1;
                adapter.activity = MobileToDTHID.this;
                adapter.itemLayout = R.layout.operator_view_1;
                adapter.operators = operators;
                operatorGrid.setAdapter(adapter);
            } else if (state.compareTo(stepBill) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        final View btnSheetView = LayoutInflater.from(this).inflate(R.layout.mobile_to_dth_id_dialog, null);

                        final ImageView IV_Operator = (ImageView) btnSheetView.findViewById(R.id.ivOperator);
                        final TextView TV_Operator = (TextView) btnSheetView.findViewById(R.id.tvOperator);
                        final TextView TV_CustomerNumber = (TextView) btnSheetView.findViewById(R.id.tvCustomerNumber);
                        final AppCompatButton btnOk = (AppCompatButton) btnSheetView.findViewById(R.id.btnOk);
                        final AppCompatButton btnProceed = (AppCompatButton) btnSheetView.findViewById(R.id.btnProceed);
                        final LinearLayout LL_BillLayout = (LinearLayout) btnSheetView.findViewById(R.id.billLayout);

                        OperatorAdapter3 adapter = (OperatorAdapter3) operatorGrid.getAdapter();
                        // The index was checked to be 0 or more in onProceedClick before this
                        // lookup was sent.
                        final Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

                        TV_Operator.setText(operator.getOperator_name());
                        AppUtils.loadImage(MobileToDTHID.this, IV_Operator, ApiEndpoints.operatorImagePath + operator.getImage_name());
                        // Clears any rows the freshly inflated layout carries before the reply's
                        // fields are added.
                        LL_BillLayout.removeAllViews();

                        JSONObject billData = jsonObject.getJSONObject("data");
                        // Each key of data becomes one row, in the JSON object's iteration order.
                        // customer_id is the exception: it fills the customer number view instead.
                        Iterator<String> keys = billData.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = billData.getString(key);

                            if (key.equalsIgnoreCase("customer_id")) {
                                TV_CustomerNumber.setText(value);
                            } else {
                                StringBuilder keyBuilder = new StringBuilder();
                                // Turns a snake_case key into a spaced, capitalised label. For
                                // example, "due_date" splits into "due" and "date" and yields "Due
                                // Date", while "amount" has no underscore and yields "Amount".
                                for (String part : (key.contains("_")) ? key.split("_") : new String[]{key}) {
                                    if (keyBuilder.length() > 0) {
                                        keyBuilder.append(" ");
                                    }
                                    keyBuilder.append(part.substring(0, 1).toUpperCase());
                                    keyBuilder.append(part.substring(1));
                                }

                                View view;
                                LayoutInflater inflater = LayoutInflater.from(this);
                                // Values longer than 50 characters get the other row layout. A
                                // 60-character address uses bill_details_view, and a 10-character
                                // amount uses bill_details_view_1.
                                if (value.length() > 50) {
                                    view = inflater.inflate(R.layout.bill_details_view, null);
                                } else {
                                    view = inflater.inflate(R.layout.bill_details_view_1, null);
                                }

                                TextView tvKey = (TextView) view.findViewById(R.id.tvKey);
                                TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

                                tvKey.setText(keyBuilder.toString());
                                tvValue.setText(value);
                                LL_BillLayout.addView(view);
                            }
                        }

                        dialogBuilder.setView(btnSheetView);
                        // Back presses and outside taps do not dismiss the dialog; each listener
                        // below is given the dialog.
                        dialogBuilder.setCancelable(false);
                        final AlertDialog dialog = dialogBuilder.create();
                        dialog.show();

                        btnOk.setOnClickListener(new AddMoneyActionListener(MobileToDTHID.this, dialog, 4));
                        // The same listener class serves the customer number and the Proceed
                        // button, told apart only by the last argument, 0 or 1.
                        TV_CustomerNumber.setOnClickListener(new DialogResultClickListener(this, dialog, TV_CustomerNumber, operator, 0));
                        btnProceed.setOnClickListener(new DialogResultClickListener(this, dialog, TV_CustomerNumber, operator, 1));

                        androidx.recyclerview.widget.PressEffect.apply(btnOk, TV_CustomerNumber, btnProceed);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_dthid);

        getSupportActionBar().setTitle(R.string.mobile_number_to_dth_id);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        mobileField = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Set before sending so that onResponse parses the reply as the operator list.
        state = stepOperators;
        HashMap<String, String> jsonString = new HashMap<>();
        jsonString.put("service_id", AppUtils.encryptString(serviceId));
        new ApiRequest(MobileToDTHID.this, this, ApiEndpoints.getOperatorsUrl, jsonString, MobileToDTHID.this, true).send();

        androidx.recyclerview.widget.PressEffect.apply(proceedButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onProceedClick(View view) {
        Boolean isValid = true;

        // The adapter is null until the operator reply arrives, so an early tap is reported as no
        // operator selected.
        Object adapterObject = operatorGrid.getAdapter();
        int selectedOperator_Index = -1;
        if (adapterObject != null) {
            OperatorAdapter3 adapter = (OperatorAdapter3) adapterObject;
            selectedOperator_Index = adapter.selectedPosition;
        }

        if (selectedOperator_Index < 0) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (ViewUtils2.editTextEquals(mobileField, "")) {
            isValid = false;
            mobileField.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileField.requestFocus();
        } else if (mobileField.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileField.getText().toString().trim())) {
            isValid = false;
            mobileField.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileField.requestFocus();
        }

        if (isValid) {
            OperatorAdapter3 adapter = (OperatorAdapter3) operatorGrid.getAdapter();
            final Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);
            HashMap<String, String> jsonString = new HashMap<>();
            jsonString.put("operator_id", AppUtils.encryptString(operator.getOperator_id()));
            // The operator ID is encrypted here; the number is added under "number" from the
            // field's trimmed text through ViewUtils2.
            ViewUtils2.putTrimmedText(mobileField, jsonString, "number");

            // Switching state before sending makes onResponse treat the reply as bill details.
            state = stepBill;
            new ApiRequest(MobileToDTHID.this, this, ApiEndpoints.mobileToDthIdUrl, jsonString, MobileToDTHID.this, true).send();
        }
    }
}
