/*
 * Lets a user pick an operator for a service, fetches that operator's parameter definitions,
 * builds one input row per parameter and hands the filled-in values to ServiceConfirm. onCreate
 * requests the operator list and the recent recharges; choosing an operator leads to
 * fetchOperatorDetails, whose reply rebuilds the rows through buildParameterViews. Every request
 * sent with this activity as its listener is answered in onResponse, which picks its parser by the
 * current requestState, so that field has to be set just before each send. Child i of
 * parametersLayout is built from entry i of serviceParameters' parameter list, and index lookups,
 * validation and value saving all depend on that order. Results from picker screens come back
 * through onActivityResult by request code and are written into rows found by backend name or by
 * extra_parameter.
 */
package com.fennotro.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.add_money.AddMoneyActionListener;
import com.fennotro.InputWatcher;
import com.fennotro.ViewUtils2;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.ItemClickListener;
import com.fennotro.data.JsonResponseHandler;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.data.PlansListener;
import com.fennotro.data.RechargeHistoryListener;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceParameters;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.WalletBalanceListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for four callback interfaces: onResponse, setPlans,
 * setWalletBalance and onHistoryLoaded are the callbacks, and the constructors below receive this
 * activity as their context and listener.
 */
public class Service extends AppCompatActivity implements ResponseListener, PlansListener, WalletBalanceListener, RechargeHistoryListener {

    /**
     * Used both as the starting requestState and as the equality test in onResponse, where
     * compareTo returns 0 when two Integer values are equal.
     */
    public static final int NO_VALUE = 0;
    /**
     * operatorIdView holds the selected operator's ID as text and is where requests, validation
     * and the confirm intent read it; a value of "" or "0" means no operator is chosen.
     */
    public TextView operatorIdView, operatorNameView, walletBalanceView, operatorView, planView, operatorRemarkView;
    public RelativeLayout walletBalanceLayout;
    public AppCompatButton proceedButton;
    public LinearLayout parametersLayout, recentTransactionsLayout, recentRechargeLayout;
    public GridLayout buttonGrid;
    public ServiceStatus serviceStatus;
    public ServiceParameters serviceParameters;
    /**
     * operators is replaced on each operator-list reply and is searched by operator ID through
     * AppUtils.findOperatorImage; dthBoxPackages is replaced on each box-package reply. Both are
     * raw lists, so callers cast their elements.
     */
    public ArrayList operators = new ArrayList(), dthBoxPackages = new ArrayList();
    /**
     * Holds the most recent request kind; a later request overwrites it, so a reply is parsed
     * under whichever kind was set last.
     */
    public Integer requestState = NO_VALUE;
    /**
     * onResponse is shared by every request that passes this activity as its listener. Each
     * request sets requestState to one of these values just before it is sent, and the response is
     * parsed by whichever value is current when it arrives.
     */
    public final Integer stateOperators = 1, stateServiceDetails = 2, stateOperatorCircle = 3, stateBill = 4, stateDthBox = 5;
    /**
     * One watcher instance is attached to every row whose operator_check is "1", and removed while
     * cached values are written back so that setText on a restored number doesn't trigger it.
     */
    public final InputWatcher parameterWatcher = new InputWatcher(this, 4);

    /**
     * Holds parameter values captured by cacheParameterValues before the rows are cleared, so
     * buildParameterViews can write them into the rebuilt rows by matching backend names. Select
     * rows are stored as JSON text with "key" and "value".
     */
    public ArrayList cachedParameters = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorNameView = findViewById(R.id.txtOperator);
        walletBalanceLayout = findViewById(R.id.walletBalanceLayout);
        proceedButton = findViewById(R.id.btnProceed);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        parametersLayout = findViewById(R.id.parametersLayout);
        buttonGrid = findViewById(R.id.glButton);
        planView = findViewById(R.id.tvPlan);
        operatorView = findViewById(R.id.tvOperator);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);

        // Applied once here; the operator picker is the one required field that exists before any
        // parameter rows are built.
        AppUtils.markRequiredField(operatorView);

        // These stay hidden until an operator's details arrive: buildParameterViews and the
        // stateServiceDetails branch of onResponse make them visible again.
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE); // Hide wallet balance by default
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            // serviceStatus supplies the title and the service ID sent with both requests below,
            // and is later copied into every ServiceConfirm intent.
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        // Set before sending, because the reply is dispatched on this value in onResponse.
        requestState = stateOperators;
        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", AppUtils.encryptString(serviceStatus.getService_id()));
        // The response arrives in onResponse under stateOperators.
        new ApiRequest(this, this, ApiEndpoints.OPERATOR_LIST, params, this, true).send();

        operatorNameView.setOnClickListener(new ServiceClickListener(this, 2));

        androidx.recyclerview.widget.PressEffect.apply(proceedButton);

        // This request passes a JsonResponseHandler where the other requests pass this activity,
        // so it does not set requestState; note that the key sent here is service_type rather than
        // service_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("service_type", AppUtils.encryptString(serviceStatus.getService_id()));
        JsonResponseHandler handler = new JsonResponseHandler(this, this, this, map);
        new ApiRequest(this, this, ApiEndpoints.RECENT_RECHARGES, map, handler, false).send();
    }

    @Override
    public final void onResume() {
        super.onResume();

        androidx.appcompat.view.f task = new androidx.appcompat.view.f(this, this, this, false, 7);
        task.m();
    }

    /**
     * Dispatches on requestState. A reply flagged as an error is dropped without a message, and
     * requestState keeps its value.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // Equivalent to requestState.equals(stateOperators), since compareTo yields 0
            // (NO_VALUE) only on equal values.
            if (requestState.compareTo(stateOperators) == NO_VALUE) {
                // Replaced before parsing, so a failed or rejected reply leaves an empty list
                // rather than the previous operators.
                operators = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String operatorID = object.getString("operator_id");
                            String operatorName = object.getString("operator_name");
                            String operatorImage = object.getString("icon");
                            Operator operator = new Operator(operatorID, operatorName, operatorImage, null);
                            operators.add(operator);
                            // Each operator gets its own ImageLoadTask, started as soon as the
                            // operator is added to the list.
                            new ImageLoadTask(this,1).execute(operator);
                        }
                    } else {
                        String errorMessage = jsonObject.getString("message");
                        AppUtils.showToast(Service.this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This block is outside the try, so an operator passed in the launching intent is
                // preselected even when the list reply was rejected or failed to parse.
                // fetchOperatorDetails then moves requestState to stateServiceDetails.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    String operatorID = intent.getStringExtra("OperatorID");
                    String operatorName = intent.getStringExtra("OperatorName");
                    operatorIdView.setText(operatorID);
                    operatorNameView.setText(operatorName);
                    fetchOperatorDetails();
                }

            } else if (requestState.compareTo(stateServiceDetails) == 0) {
                try {
                    // Reads the operator's flags and its parameter definitions into
                    // serviceParameters, then rebuilds the whole form from them.
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String operatorID = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        String operatorCode = object.getString("operator_code");
                        String serviceID = object.getString("service_id");
                        String operatorImage = object.getString("icon");
                        String hasPlan = object.getString("has_plan");
                        String hasROffer = object.getString("has_roffer");
                        String hasPromo = object.getString("has_promo");
                        String hasBill = object.getString("has_bill");
                        String status = object.getString("status");
                        String parameters = object.getString("parameters");
                        String services = object.getString("services");
                        String amountEditable = object.getString("amount_editable");
                        // numberSeries and numberRegex are never read from the reply here, so they
                        // always reach ServiceParameters as "".
                        String planSheet = "", operatorRemark = "", amountRemark = "", numberRemark = "", customerCare = "", numberSeries = "", numberRegex = "", charges = "";

                        // Optional attributes
                        if (object.has("plan_sheet")) {
                            // Optional keys keep "" when absent; the later remark and plan-sheet
                            // checks treat both "" and the text "null" as absent.
                            planSheet = object.getString("plan_sheet");
                        }
                        if (object.has("operator_remark")) {
                            operatorRemark = object.getString("operator_remark");
                        }
                        if (object.has("amount_remark")) {
                            amountRemark = object.getString("amount_remark");
                        }
                        if (object.has("number_remark")) {
                            numberRemark = object.getString("number_remark");
                        }
                        if (object.has("customer_care")) {
                            customerCare = object.getString("customer_care");
                        }
                        if (object.has("charges")) {
                            charges = object.getString("charges");
                        }

                        ArrayList<ServiceParametersDetails> paramsList = new ArrayList<>();
                        // The parameters value was read as a string above and is parsed a second
                        // time here as a JSON array, one object per row.
                        JSONArray paramsArray = new JSONArray(parameters);
                        for (int i = 0; i < paramsArray.length(); i++) {
                            JSONObject paramObject = paramsArray.getJSONObject(i);

                            String paramName = paramObject.getString("paramName");
                            String backendName = paramObject.getString("backendName");
                            String field = paramObject.getString("field");
                            String required = paramObject.getString("required");
                            // Defaults for missing keys: maxlength "0" means no length filter,
                            // is_number, extra_parameter and operator_check "0" leave those
                            // behaviours off, and the remaining keys default to "".
                            String maxLength = paramObject.has("maxlength") ? paramObject.getString("maxlength") : "0";
                            String isNumber = paramObject.has("is_number") ? paramObject.getString("is_number") : "0";
                            String extraParameter = paramObject.has("extra_parameter") ? paramObject.getString("extra_parameter") : "0";
                            String operator_check = paramObject.has("operator_check") ? paramObject.getString("operator_check") : "0";
                            String bill_fetched = paramObject.has("bill_fetch") ? paramObject.getString("bill_fetch") : "";
                            String fetchbill = paramObject.has("bill_pay") ? paramObject.getString("bill_pay") : "";
                            String capital = paramObject.has("capital") ? paramObject.getString("capital") : "";
                            String dataType = paramObject.has("data") ? paramObject.getString("data") : "";

                            ServiceParametersDetails paramsItem = new ServiceParametersDetails(paramName, backendName, field, required, maxLength, isNumber, extraParameter, operator_check, bill_fetched, fetchbill, capital, dataType);
                            paramsList.add(paramsItem);
                        }

                        serviceParameters = new ServiceParameters(operatorID, operatorName, operatorCode, serviceID, operatorImage, hasPlan, hasROffer, hasPromo, hasBill, status, paramsList, services, amountEditable, planSheet, operatorRemark, amountRemark, numberRemark, customerCare, numberSeries, numberRegex, charges);

                        // A bill operator whose amount isn't editable has no Proceed button; its
                        // flow goes through the bill button instead, whose reply is handled in the
                        // stateBill branch.
                        if (hasBill.equals("1") && serviceParameters.getAmount_editable().equals("0")) {
                            proceedButton.setVisibility(View.GONE);
                        } else {
                            proceedButton.setVisibility(View.VISIBLE);
                        }
                        // Relies on serviceParameters having just been replaced and on
                        // fetchOperatorDetails having emptied parametersLayout, so the new rows
                        // line up with the new parameter list.
                        buildParameterViews();

                        // Only shown when there is remark text; this code never hides the view.
                        if (!serviceParameters.getOperator_remark().equals("") && !serviceParameters.getOperator_remark().equals("null")) {
                            operatorRemarkView.setText(serviceParameters.getOperator_remark());
                            operatorRemarkView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String errorMessage = jsonObject.getString("message");
                        AppUtils.showToast(Service.this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestState.compareTo(stateOperatorCircle) == 0) {
                try {
                    // Carries an operator and a circle for the current input: the operator views
                    // are updated, the circle goes into the row whose extra_parameter is "1", and
                    // the form is reloaded for that operator.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String operatorID = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        String circleID = object.getString("circle_id");
                        String circleName = object.getString("circle_name");

                        operatorIdView.setText(operatorID);
                        operatorNameView.setText(operatorName);

                        try {
                            int circleIDIndex = findExtraParameterIndex("1");
                            if (circleIDIndex > -1) {
                                View v = parametersLayout.getChildAt(circleIDIndex);
                                EditText parameterValue = v.findViewById(R.id.txtParameter);
                                TextView parameterID = v.findViewById(R.id.tvParameterID);

                                // The circle ID goes into the row's tvParameterID and the name
                                // into the visible text, which is how select rows keep a key and a
                                // label apart.
                                parameterID.setText(circleID);
                                parameterValue.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The capture must come before fetchOperatorDetails, because that call
                        // removes every row; the cache, including the circle just written, is what
                        // buildParameterViews writes back into the new rows.
                        cacheParameterValues();
                        fetchOperatorDetails();
                    } else {
                        // On a rejected reply the circle row is reset to ID "0" and empty text,
                        // which validateInputs reports as not selected.
                        String errorMessage = jsonObject.getString("message");
                        AppUtils.showToast(Service.this, errorMessage);
                        try {
                            int circleIDIndex = findExtraParameterIndex("1");
                            if (circleIDIndex > -1) {
                                View v = parametersLayout.getChildAt(circleIDIndex);
                                EditText parameterValue = v.findViewById(R.id.txtParameter);
                                TextView parameterID = v.findViewById(R.id.tvParameterID);
                                parameterID.setText("0");
                                parameterValue.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    // A reply that isn't valid JSON, or lacks one of the expected keys, resets the
                    // circle row the same way as a rejected reply.
                    e.printStackTrace();

                    try {
                        int circleIDIndex = findExtraParameterIndex("1");
                        if (circleIDIndex > -1) {
                            View v = parametersLayout.getChildAt(circleIDIndex);
                            EditText parameterValue = v.findViewById(R.id.txtParameter);
                            TextView parameterID = v.findViewById(R.id.tvParameterID);
                            parameterID.setText("0");
                            parameterValue.setText("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (requestState.compareTo(stateBill) == 0) {
                try {
                    // Opens ServiceConfirm with the same extras as onProceedRechargeClick plus the
                    // bill object as a JSON string. This branch doesn't read the rows, so
                    // service_parameters carries the values last stored in serviceParameters.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("bill");
                        Intent intent = new Intent(Service.this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameView.getText().toString().trim());
                        intent.putExtra("operator_image", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(operators, operatorIdView.getText().toString())));
                        intent.putExtra("service_parameters", serviceParameters);

                        if (serviceParameters.getHas_plan().equals("1") || serviceParameters.getHas_roffer().equals("1")) {
                            String plan = planView.getText().toString().trim();
                            if (!plan.equals("")) {
                                intent.putExtra("plan", plan);
                            }
                        }

                        intent.putExtra("bill", object.toString());
                        // Shares request code 2001 with onProceedRechargeClick, so both paths end
                        // in the same submitted-request dialog in onActivityResult.
                        startActivityForResult(intent, 2001);
                    } else {
                        String errorMessage = jsonObject.getString("message");
                        AppUtils.showToast(Service.this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(stateDthBox) == 0) {
                dthBoxPackages = new ArrayList();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String packageName = object.getString("package_name");
                        String price = object.getString("amount");
                        String description = object.getString("description");
                        String packageKey = object.getString("package_key");

                        DTHBoxPackage boxPackage = new DTHBoxPackage(packageName, description, price, packageKey);
                        dthBoxPackages.add(boxPackage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates one row per parameter in list order, then the action buttons, then writes back
     * cached values and any number and amount passed in the launching intent. Rows are inflated
     * without a parent, so the layout root's layout_* attributes are not applied; the SuppressLint
     * annotations silence the lint warning about this.
     */
    public final void buildParameterViews() {
        ArrayList<ServiceParametersDetails> paramsList = serviceParameters.getParamsList();

        // Create Parameter Views
        for (int i = 0; i < paramsList.size(); i++) {
            ServiceParametersDetails paramsItem = paramsList.get(i);

            // Only "select" and "date" have their own layouts; every other field type, including
            // "hidden", uses the default row layout.
            int layoutID = R.layout.service_parameter_view;
            String field = paramsItem.getField();
            if (field.equals("select")) {
                layoutID = R.layout.service_parameter_select_view;
            } else if (field.equals("date")) {
                layoutID = R.layout.service_parameter_date_view;
            }

            @SuppressLint("InflateParams") View view = LayoutInflater.from(Service.this).inflate(layoutID, null);
            TextView parameterName = view.findViewById(R.id.tvParameter);
            EditText parameterValue = view.findViewById(R.id.txtParameter);
            ImageView prefixIcon = view.findViewById(R.id.ivParameter);
            TextView parameterRemark = view.findViewById(R.id.tvParameterRemark);
            TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);

            parameterName.setText(paramsItem.getParamName());

            // The amount and number rows show the operator's amount or number remark when it is
            // non-empty and not the text "null".
            if (paramsItem.getBackendName().equals("amount")) {
                prefixIcon.setImageResource(R.drawable.ic_baseline_currency_rupee_24);

                if (!serviceParameters.getAmount_remark().equals("") && !serviceParameters.getAmount_remark().equals("null")) {
                    parameterRemark.setText(serviceParameters.getAmount_remark());
                    parameterRemark.setVisibility(View.VISIBLE);
                }
            } else if (paramsItem.getBackendName().equals("number")) {

                if (!serviceParameters.getNumber_remark().equals("") && !serviceParameters.getNumber_remark().equals("null")) {
                    parameterRemark.setText(serviceParameters.getNumber_remark());
                    parameterRemark.setVisibility(View.VISIBLE);
                }
            } else if (paramsItem.getBackendName().equals("latitude")) {
                parameterValue.setText(AppUtils.notifTitle);
            } else if (paramsItem.getBackendName().equals("longitude")) {
                parameterValue.setText(AppUtils.notifBody);
            }

            // Required rows are marked here and checked by validateInputs; optional rows are never
            // validated.
            if (paramsItem.getRequired().equals("1")) {
                AppUtils.markRequiredField(parameterName);
            }

            // Handle maxlength, capital, is_number
            ArrayList filters = new ArrayList();

            // A maxlength that doesn't parse as an integer stays 0 and adds no limit. For example,
            // maxlength "10" with capital "1" gives a LengthFilter of 10 followed by AllCaps.
            int maxLength = 0;
            try {
                maxLength = Integer.parseInt(paramsItem.getMaxlength());
            } catch (Exception ignored) {}
            if (maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }

            if (paramsItem.getCapital().equals("1")) {
                filters.add(new InputFilter.AllCaps());
            }

            // setFilters replaces any filters the row already has, so it is only called when at
            // least one filter applies; otherwise the layout's own filters stay.
            if(filters.size() > 0) {
                InputFilter[] inputFilters = (InputFilter[]) filters.toArray(new InputFilter[filters.size()]);
                parameterValue.setFilters(inputFilters);
            }

            // Only an is_number of exactly "1" switches the keyboard to digits; other values keep
            // the layout's input type.
            if (paramsItem.getIs_number().equals("1")) {
                parameterValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (field.equals("select")) {
                parameterValue.setHint("Select " + paramsItem.getParamName());

                parameterValue.setOnClickListener(new ItemClickListener(this, 6, paramsItem, parameterValue));
                androidx.recyclerview.widget.PressEffect.apply(parameterValue);

            } else if (field.equals("date")) {
                // Date rows open their input through a click listener rather than by typing.
                parameterValue.setHint("Enter " + paramsItem.getParamName());
                parameterValue.setOnClickListener(new ServiceClickListener(this, 3));

            } else if (field.equals("hidden")) {
                // Hidden rows are still added to the layout, so they keep their index, are still
                // checked by validateInputs when required, and are still saved.
                parameterValue.setHint("Enter " + paramsItem.getParamName());
                view.setVisibility(View.GONE);
            } else {
                parameterValue.setHint("Enter " + paramsItem.getParamName());
            }

            // Every row with operator_check "1" shares the same watcher instance.
            if(paramsItem.getOperator_check().equals("1")) {
                parameterValue.addTextChangedListener(parameterWatcher);
            }

            // A non-editable amount is both disabled and hidden. Results for codes 1111, 8888 and
            // 5555, and the intent prefill below, make the amount row visible again when they fill
            // it.
            if (paramsItem.getBackendName().equals("amount") && serviceParameters.getAmount_editable().equals("0")) {
                parameterValue.setEnabled(false);
                view.setVisibility(View.GONE);
            }

            // The service ID must equal the string "1" or "2" exactly. Only the number row of
            // those services gets the contacts icon and the contact-picker touch listener.
            if ((serviceParameters.getService_id().equals(String.valueOf(1)) || serviceParameters.getService_id().equals(String.valueOf(2))) && paramsItem.getBackendName().equals("number")) {
                // Show Drawable
                parameterValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
                parameterValue.setOnTouchListener(new ContactPickerTouchListener(this, parameterValue));
            }

            // Adding in list order is what makes child index i match parameter index i for every
            // later lookup.
            parametersLayout.addView(view);
        }

        // The wallet balance is shown when at least one row exists, even if every row is hidden.
        if(parametersLayout.getChildCount() > 0){
            walletBalanceLayout.setVisibility(View.VISIBLE);
        }

        if (serviceParameters.getHas_plan().equals("1")) {
            View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
            TextView button = v.findViewById(R.id.button);
            button.setText(R.string.view_plan);
            button.setOnClickListener(new ServiceClickListener(this, 4));
            androidx.recyclerview.widget.PressEffect.apply(button);
            // A width of 0 with a column weight of 1 makes GridLayout share each row's width
            // equally among its buttons.
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
            gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridLayoutParams.width = 0;
            buttonGrid.addView(v, gridLayoutParams);
        }

        if (serviceParameters.getHas_roffer().equals("1")) {
            @SuppressLint("InflateParams") View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
            TextView button = v.findViewById(R.id.button);
            button.setText("R Offer");
            button.setOnClickListener(new ServiceClickListener(this, 5));
            androidx.recyclerview.widget.PressEffect.apply(button);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
            gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridLayoutParams.width = 0;
            buttonGrid.addView(v, gridLayoutParams);
        }

        // The bill button's label is chosen by ViewUtils2.isIntString(4, service ID); either way
        // it gets the same click listener.
        if (serviceParameters.getHas_bill().equals("1")) {
            @SuppressLint("InflateParams") View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_2, null);
            TextView button = v.findViewById(R.id.button);

            if(ViewUtils2.isIntString(4, serviceStatus.getService_id())){
                button.setText(R.string.customer_info);
            } else {
                button.setText(R.string.view_bill);
            }
            button.setOnClickListener(new ServiceClickListener(this, 6));
            androidx.recyclerview.widget.PressEffect.apply(button);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
            gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridLayoutParams.width = 0;
            buttonGrid.addView(v, gridLayoutParams);
        }

        // services is a JSON object held as text; keys other than heavyRefresh and mobileToDTHID
        // are ignored. If parsing fails, buttons added earlier stay and the plan-sheet button
        // below is still considered.
        if(!serviceParameters.getServices().equals("")) {
            try {
                JSONObject services = new JSONObject(serviceParameters.getServices());

                if (services.has("heavyRefresh")) {
                    if (services.getString("heavyRefresh").equals("1")) {
                        @SuppressLint("InflateParams") View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
                        TextView button = v.findViewById(R.id.button);
                        button.setText(R.string.heavy_refresh);
                        button.setOnClickListener(new ServiceClickListener(this, 7));
                        androidx.recyclerview.widget.PressEffect.apply(button);
                        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                        gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        gridLayoutParams.width = 0;
                        buttonGrid.addView(v, gridLayoutParams);
                    }
                }

                if (services.has("mobileToDTHID")) {
                    if (services.getString("mobileToDTHID").equals("1")) {
                        @SuppressLint("InflateParams") View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
                        TextView button = v.findViewById(R.id.button);
                        button.setText(R.string.mobile_number_to_dth_id);
                        button.setOnClickListener(new ServiceClickListener(this, 0));
                        androidx.recyclerview.widget.PressEffect.apply(button);
                        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                        gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        gridLayoutParams.width = 0;
                        buttonGrid.addView(v, gridLayoutParams);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The plan-sheet button appears only when the plan sheet is non-empty and not the text
        // "null".
        if (!serviceParameters.getPlan_sheet().equals("") && !serviceParameters.getPlan_sheet().equals("null")) {
            @SuppressLint("InflateParams") View v = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_3, null);
            TextView button = v.findViewById(R.id.button);
            button.setText(R.string.plan_sheet);
            button.setOnClickListener(new ServiceClickListener(this, 1));
            androidx.recyclerview.widget.PressEffect.apply(button);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
            gridLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            gridLayoutParams.width = 0;
            buttonGrid.addView(v, gridLayoutParams);
        }

        // The grid is shown only when at least one button was added.
        if (buttonGrid.getChildCount() > 0) {
            buttonGrid.setVisibility(View.VISIBLE);
        }

        // Show Parameters If Already Fetched
        try {
            // For each cached value, the first current parameter with the same backend name
            // receives it, and the break stops the search there; backend names that the new
            // operator lacks are dropped. An exception, such as a select value that isn't JSON,
            // stops every remaining restore.
            for (int i = 0; i < cachedParameters.size(); i++) {
                ServiceParametersDetails old = (ServiceParametersDetails) cachedParameters.get(i);

                ArrayList<ServiceParametersDetails> paramsItems = serviceParameters.getParamsList();
                for (int j = 0; j < paramsItems.size(); j++) {
                    ServiceParametersDetails paramsItem = paramsItems.get(j);
                    if (!old.getBackendName().equals(paramsItem.getBackendName())) {
                        continue;
                    }

                    // Valid because row j was built from parameter j in the loop above.
                    View v = parametersLayout.getChildAt(j);

                    EditText parameterValue = v.findViewById(R.id.txtParameter);

                    // The watcher is removed before setText and put back afterwards only if this
                    // number row has operator_check "1", so restoring a value does not trigger it.
                    if(paramsItem.getBackendName().equals("number")) {
                        parameterValue.removeTextChangedListener(parameterWatcher);
                    }

                    String value = old.getValue();

                    if (paramsItem.getField().equals("select")) {
                        TextView parameterID = v.findViewById(R.id.tvParameterID);
                        // Select rows cache {"key": ID, "value": label}; for example
                        // {"key":"5","value":"North"} sets the hidden ID to "5" and the shown text
                        // to "North".
                        JSONObject obj = new JSONObject(value);
                        parameterID.setText(obj.getString("key"));
                        parameterValue.setText(obj.getString("value"));
                    } else {
                        parameterValue.setText(value);
                    }

                    if(paramsItem.getBackendName().equals("number") && paramsItem.getOperator_check().equals("1")) {
                        parameterValue.addTextChangedListener(parameterWatcher);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // When the screen is opened with both a number and an amount, they fill the row whose
        // extra_parameter is "3" and the amount row. Both rows are disabled, and the amount row is
        // shown even if the operator marks the amount as non-editable.
        if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number");
            String amount = intent.getStringExtra("Amount");

            try {
                int numberIndex = findExtraParameterIndex("3");
                if (numberIndex > -1) {
                    View v = parametersLayout.getChildAt(numberIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);

                    parameterID.setText(number);
                    parameterValue.setText(number);
                    parameterValue.setEnabled(false);
                }

                int amountIndex = findParameterIndex("amount");
                if (amountIndex > -1) {
                    View v = parametersLayout.getChildAt(amountIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    parameterValue.setText(amount);
                    v.setVisibility(View.VISIBLE);
                    parameterValue.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the form and asks for the current operator's details; the reply rebuilds everything
     * in onResponse. operatorIdView must already hold the new ID. cachedParameters is not cleared
     * here, so values captured earlier reappear in the rebuilt rows.
     */
    public final void fetchOperatorDetails() {
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);

        // Both containers are cleared, so a second call cannot leave duplicate rows or buttons and
        // break the row-to-parameter index match.
        parametersLayout.removeAllViews();
        buttonGrid.removeAllViews();

        planView.setText("");

        // Set just before sending, so the reply is parsed as operator details.
        requestState = stateServiceDetails;
        HashMap<String, String> params = new HashMap<>();
        params.put("operator_id", AppUtils.encryptString(operatorIdView.getText().toString().trim()));
        new ApiRequest(this, this, ApiEndpoints.OPERATOR_DETAILS, params, this, true).send();
    }

    /**
     * Only request code 6571 is handled; a grant of its first permission opens the contact picker,
     * and anything else shows the denied message.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6571) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                AppUtils.showToast(Service.this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Each branch requires RESULT_OK and non-null data. Most write into a row found by backend
     * name or extra_parameter, and skip the write when no such row exists (index -1).
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            // An operator picked from another screen replaces the current one, and the form is
            // reloaded for it.
            String operatorID = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            operatorIdView.setText(operatorID);
            operatorNameView.setText(operatorName);
            fetchOperatorDetails();
        } else if (requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            // Answers the SelectCircle screen started by setPlans; the circle fills the row whose
            // extra_parameter is "1".
            String circleID = data.getStringExtra("CircleID");
            String circleName = data.getStringExtra("CircleName");
            try {
                int index = findExtraParameterIndex("1");
                if (index > -1) {
                    View v = parametersLayout.getChildAt(index);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    parameterID.setText(circleID);
                    parameterValue.setText(circleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5477 && resultCode == RESULT_OK && data != null) {
            // A chosen plan fills the amount row and shows its description; the description is
            // sent as the "plan" extra only when the operator has plans or R offers.
            String amount = data.getStringExtra("Amount");
            String description = data.getStringExtra("Description");
            try {
                int index = findParameterIndex("amount");
                if (index > -1) {
                    View v = parametersLayout.getChildAt(index);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    parameterValue.setText(amount);

                    planView.setText(description);
                    planView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            // Answers ServiceConfirm from both submit paths. A dialog is shown only when
            // ViewUtils2.isIntString(2, status) holds; its title depends on the service type, "1"
            // or "2", with a default message for other types.
            String status = data.getStringExtra("Response");
            String amount = data.getStringExtra("Amount");

            if (ViewUtils2.isIntString(2, status)) {
                int messageID = R.string.payment_request_submitted;
                if (serviceStatus.getType().equals("1")) {
                    messageID = R.string.recharge_request_submitted;
                } else if (serviceStatus.getType().equals("2")) {
                    messageID = R.string.bill_payment_request_submitted;
                }
                String message = getResources().getString(messageID);

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Service.this);
                    builder.setCancelable(false);

                    @SuppressLint("InflateParams") View view = LayoutInflater.from(Service.this).inflate(R.layout.dialog_view, null);

                    TextView title = view.findViewById(R.id.tvTitle);
                    ImageView operatorImage = view.findViewById(R.id.ivOperator);
                    TextView numbers = view.findViewById(R.id.tvNumber);
                    TextView operatorCircle = view.findViewById(R.id.tvOperatorCircle);
                    TextView rechargeAmount = view.findViewById(R.id.tvAmount);
                    Button ok = view.findViewById(R.id.btnOk);

                    title.setText(message);

                    operatorImage.setImageBitmap(AppUtils.findOperatorImage(operators, operatorIdView.getText().toString()));

                    // Builds the summary from the values stored in serviceParameters, one per
                    // line, skipping the amount and hidden rows. For example, a number "12345" and
                    // a select {"key":"5","value":"North"} give "12345\nNorth".
                    ArrayList<ServiceParametersDetails> parameterDetails = serviceParameters.getParamsList();
                    String numberValue = "";
                    for (int i = 0; i < parameterDetails.size(); i++) {
                        ServiceParametersDetails item = parameterDetails.get(i);
                        if (item.getBackendName().equals("amount") || item.getField().equals("hidden")) continue;
                        if (!numberValue.equals("")) {
                            numberValue += "\n";
                        }

                        if (item.getField().equals("select")) {
                            JSONObject json = new JSONObject(item.getValue());
                            numberValue += json.getString("value");
                        } else {
                            numberValue += item.getValue();
                        }
                    }
                    numbers.setText(numberValue);
                    operatorCircle.setText(operatorNameView.getText().toString().trim());
                    rechargeAmount.setText(getResources().getString(R.string.rupee) + amount);

                    builder.setView(view);
                    Dialog dialog = builder.create();
                    // The transparent window background lets the dialog layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    ok.setOnClickListener(new AddMoneyActionListener(this, dialog, 12));
                    androidx.recyclerview.widget.PressEffect.apply(ok);
                } catch (Exception e) {e.printStackTrace();}
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            // The returned unit ID goes into the row whose extra_parameter is "2", as both the key
            // and the shown text.
            String unitID = data.getStringExtra("UnitID");
            try {
                int index = findExtraParameterIndex("2");
                if (index > -1) {
                    View v = parametersLayout.getChildAt(index);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    parameterID.setText(unitID);
                    parameterValue.setText(unitID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6666 && resultCode == RESULT_OK && data != null) {
            String operatorID = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            String number = data.getStringExtra("CustomerNumber");

            operatorIdView.setText(operatorID);
            operatorNameView.setText(operatorName);
            // The cache carries the number over to the rebuilt fields. It goes into the cache, not
            // the old operator's field, whose length limit could cut it.
            cacheParameterValues();
            // findParameterIndex searches the current parameter list, which cacheParameterValues
            // has just stored as cachedParameters, so the index found also points into the cache.
            try {
                int index = findParameterIndex("number");
                if (index > -1) {
                    ((ServiceParametersDetails) cachedParameters.get(index)).setValue(number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fetchOperatorDetails();
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The picked phone number is cleaned and written into the number row. The cursor is
            // closed whether or not it had a row.
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                number = PhoneNumberUtils.stripSeparators(number);

                // Only numbers that are not exactly 10 characters after stripping separators lose
                // a country prefix. For example "+91 98765 43210" becomes "+919876543210" (13
                // characters) and then "9876543210"; a 12-digit "919876543210" also becomes
                // "9876543210".
                if (number.length() != 10) { // To Handle +91
                    if (number.startsWith("+91")) {
                        number = number.substring(3);
                    } else if (number.startsWith("91")) {
                        number = number.substring(2);
                    }
                }

                EditText numberView = null;
                int numberIndex = findParameterIndex("number");
                if (numberIndex > -1) {
                    View v = parametersLayout.getChildAt(numberIndex);
                    numberView = v.findViewById(R.id.txtParameter);
                }

                if (numberView != null) {
                    numberView.setText(number);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            // The chosen plan's ID becomes the hidden key of the row whose extra_parameter is "6",
            // its plan code becomes the shown text, and its duration goes into the row's remark;
            // the amount row is filled and made visible.
            OTTPlan plan = (OTTPlan) data.getSerializableExtra("Plan");
            try {
                int numberIndex = findExtraParameterIndex("6");
                if(numberIndex > -1) {
                    View v = parametersLayout.getChildAt(numberIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    TextView parameterRemark = v.findViewById(R.id.tvParameterRemark);

                    parameterID.setText(plan.getPlan_id());
                    parameterValue.setText(plan.getPlanCode());
                    parameterRemark.setText(getResources().getString(R.string.duration) + ": " + plan.getDuration() + " [" + plan.getDuration_in_days() + " " + getResources().getString(R.string.days) + "]");
                    parameterRemark.setVisibility(View.VISIBLE);
                }

                int amountIndex = findParameterIndex("amount");
                if (amountIndex > -1) {
                    View v = parametersLayout.getChildAt(amountIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    parameterValue.setText(plan.getAmount());
                    v.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8888 && resultCode == RESULT_OK && data != null) {
            // An account number and amount from another screen fill the row whose extra_parameter
            // is "3" and the amount row, which is made visible.
            String accountNumber = data.getStringExtra("Number");
            String amount = data.getStringExtra("Amount");
            try {
                int numberIndex = findExtraParameterIndex("3");
                if (numberIndex > -1) {
                    View v = parametersLayout.getChildAt(numberIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    parameterID.setText(accountNumber);
                    parameterValue.setText(accountNumber);
                }

                int amountIndex = findParameterIndex("amount");
                if(amountIndex > -1) {
                    View v = parametersLayout.getChildAt(amountIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    parameterValue.setText(amount);
                    v.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            // The customer name goes into the row whose extra_parameter is "4"; the box ID then
            // drives a package request whose reply fills dthBoxPackages under stateDthBox.
            String customerName = data.getStringExtra("Name");
            String boxID = data.getStringExtra("BoxID");
            try {
                int customerNameIndex = findExtraParameterIndex("4");
                if(customerNameIndex > -1) {
                    View v = parametersLayout.getChildAt(customerNameIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    parameterID.setText(customerName);
                    parameterValue.setText(customerName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestState = stateDthBox;
            HashMap<String, String> params = new HashMap<>();
            params.put("box_id", AppUtils.encryptString(boxID));
            new ApiRequest(this, this, ApiEndpoints.DTH_BOX_PACKAGES, params, this, true).send();
        } else if (requestCode == 5555 && resultCode == RESULT_OK && data != null) {
            // A chosen package fills the row whose extra_parameter is "5" and puts its key and
            // description into that row's remark on two lines; the amount row is filled and made
            // visible.
            String operator = data.getStringExtra("Name");
            String amount = data.getStringExtra("Amount");
            String key = data.getStringExtra("Key");
            String description = data.getStringExtra("Description");
            try {
                int operatorIndex = findExtraParameterIndex("5");
                if(operatorIndex > -1) {
                    View v = parametersLayout.getChildAt(operatorIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    TextView parameterID = v.findViewById(R.id.tvParameterID);
                    TextView parameterRemark = v.findViewById(R.id.tvParameterRemark);
                    parameterID.setText(operator);
                    parameterValue.setText(operator);
                    parameterRemark.setText(new StringBuilder("Key: ").append(key).append("\n").append(description).toString());
                    parameterRemark.setVisibility(View.VISIBLE);
                }

                int amountIndex = findParameterIndex("amount");
                if(amountIndex > -1) {
                    View v = parametersLayout.getChildAt(amountIndex);
                    EditText parameterValue = v.findViewById(R.id.txtParameter);
                    parameterValue.setText(amount);
                    v.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the position of the first parameter with this backend name, or -1 when there is
     * none. Because rows follow list order, the result is also the child index in
     * parametersLayout. serviceParameters must already be loaded.
     */
    public final int findParameterIndex(String backendName) {
        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parametersDetails = parameters.get(i);
            if (parametersDetails.getBackendName().equals(backendName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like findParameterIndex, but matches extra_parameter, which marks the rows that picker
     * results write into, such as "1" for the circle.
     */
    public final int findExtraParameterIndex(String extraParameter) {
        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parametersDetails = parameters.get(i);
            if (parametersDetails.getExtra_parameter().equals(extraParameter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up navigation runs the back action first and then reports the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns false with a message for the first problem found and stops there, so only one error
     * is shown at a time. With no operator (ID text "" or "0") no row is checked at all. Only
     * required rows are checked, hidden ones included.
     */
    public final Boolean validateInputs(Boolean isAmountValidate) {
        Boolean result = true;
        if (!ViewUtils2.viewTextEquals(operatorIdView, "") && !ViewUtils2.viewTextEquals(operatorIdView, "0")) {
            ArrayList<ServiceParametersDetails> parameterDetails = serviceParameters.getParamsList();

            for (int i = 0; i < parameterDetails.size(); i++) {
                ServiceParametersDetails parameter = parameterDetails.get(i);
                if (parameter.getRequired().equals("1")) {
                    View parameterView = parametersLayout.getChildAt(i);
                    // A select row counts as empty when its hidden ID is "" or "0", the value the
                    // circle-reset paths write.
                    if (parameter.getField().equals("select")) {
                        TextView parameterID = parameterView.findViewById(R.id.tvParameterID);
                        if (ViewUtils2.viewTextEquals(parameterID, "") || ViewUtils2.viewTextEquals(parameterID, "0")) {
                            AppUtils.showToast(Service.this, "Please select " + parameter.getParamName() + ".");
                            result = false;
                            break;
                        }
                    } else if(parameter.getField().equals("date")) {
                        EditText parameterValue = parameterView.findViewById(R.id.txtParameter);
                        if(ViewUtils2.editTextEquals(parameterValue, "")) {
                            AppUtils.showToast(Service.this, "Please enter " + parameter.getParamName() + ".");
                            result = false;
                            break;
                        }
                    } else {
                        EditText parameterValue = parameterView.findViewById(R.id.txtParameter);
                        if (parameter.getBackendName().equals("amount")) {
                            // Text that doesn't parse as a number stays 0.0. When isAmountValidate
                            // is true, "abc", "0" and "-5" all fail and "10.5" passes; when it is
                            // false, the amount row is not checked.
                            Double amount = 0.0;
                            try {
                                amount = Double.parseDouble(parameterValue.getText().toString().trim());
                            } catch (Exception ignored) {
                            }

                            if (isAmountValidate) {
                                if (amount.compareTo(0.0) <= 0) {
                                    parameterValue.setError("Please enter " + parameter.getParamName() + ".");
                                    parameterValue.requestFocus();
                                    result = false;
                                    break;
                                }
                            }
                        } else {
                            if (ViewUtils2.editTextEquals(parameterValue, "")) {
                                parameterValue.setError("Please enter " + parameter.getParamName() + ".");
                                parameterValue.requestFocus();
                                result = false;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            result = false;
            AppUtils.showToast(Service.this, getResources().getString(R.string.please_select_operator));
        }
        return result;
    }

    /**
     * Opens a picker over phone-number entries; the chosen entry comes back as request code 1001.
     * When no app can handle it, a toast is shown instead.
     */
    public final void pickContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
        try {
            startActivityForResult(contactPickerIntent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(Service.this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public final void setWalletBalance(String balance, String holidayMessage) {
        walletBalanceView.setText(balance);
    }

    /**
     * Submits the form after a validation that includes the amount. saveParameterValues writes
     * each row's current value into serviceParameters, which is then sent to ServiceConfirm with
     * the operator's ID, name and PNG image bytes.
     */
    public void onProceedRechargeClick(View view){
        if (validateInputs(true)) {
            try {
                Intent serviceConfirmIntent = new Intent(Service.this, ServiceConfirm.class);
                serviceConfirmIntent.putExtra("service_status", serviceStatus);
                serviceConfirmIntent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                serviceConfirmIntent.putExtra("operator_name", operatorNameView.getText().toString().trim());
                serviceConfirmIntent.putExtra("operator_image", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(operators, operatorIdView.getText().toString())));

                saveParameterValues();
                serviceConfirmIntent.putExtra("service_parameters", serviceParameters);

                if (serviceParameters.getHas_plan().equals("1") || serviceParameters.getHas_roffer().equals("1")) {
                    String plan = planView.getText().toString().trim();
                    if (!plan.equals("")) {
                        serviceConfirmIntent.putExtra("plan", plan);
                    }
                }

                // The result comes back as request code 2001 and is shown in the submitted-request
                // dialog.
                startActivityForResult(serviceConfirmIntent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this callback receives a circle list and opens SelectCircle with it; the
     * chosen circle returns as request code 1654.
     */
    @Override
    public final void setPlans(ArrayList circles) {
        Intent intent = new Intent(Service.this, SelectCircle.class);
        intent.putExtra("CircleList", circles);
        startActivityForResult(intent, 1654);
    }

    /**
     * Reads row i for parameter i and stores the trimmed text as the parameter's value, or for
     * select rows a JSON text such as {"key":"5","value":"North"}. An exception stops the loop,
     * but values already stored stay.
     */
    public final void saveParameterValues() {
        try {
            ArrayList<ServiceParametersDetails> paramsList = serviceParameters.getParamsList();
            for (int i = 0; i < paramsList.size(); i++) {
                ServiceParametersDetails parameter = paramsList.get(i);

                View v = parametersLayout.getChildAt(i);
                EditText parameterValue = v.findViewById(R.id.txtParameter);

                String value = parameterValue.getText().toString().trim();

                if (parameter.getField().equals("select")) {
                    TextView parameterID = v.findViewById(R.id.tvParameterID);

                    JSONObject obj = new JSONObject();
                    obj.put("key", parameterID.getText().toString().trim());
                    obj.put("value", parameterValue.getText().toString().trim());

                    value = obj.toString();
                }

                parameter.setValue(value);
                paramsList.set(i, parameter);
                serviceParameters.setParamsList(paramsList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the row values the same way as saveParameterValues, but keeps the list returned by
     * getParamsList as cachedParameters instead of writing it back. The cache is replaced only
     * when every row is read without an exception.
     */
    public final void cacheParameterValues() {
        try {
            ArrayList<ServiceParametersDetails> paramsList = serviceParameters.getParamsList();
            for (int i = 0; i < paramsList.size(); i++) {
                ServiceParametersDetails parameter = paramsList.get(i);

                View v = parametersLayout.getChildAt(i);
                EditText parameterValue = v.findViewById(R.id.txtParameter);

                String value = parameterValue.getText().toString().trim();

                if (parameter.getField().equals("select")) {
                    TextView parameterID = v.findViewById(R.id.tvParameterID);

                    JSONObject obj = new JSONObject();
                    obj.put("key", parameterID.getText().toString().trim());
                    obj.put("value", parameterValue.getText().toString().trim());

                    value = obj.toString();
                }

                parameter.setValue(value);
                paramsList.set(i, parameter);
            }
            cachedParameters = paramsList;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onHistoryLoaded(ArrayList history) {
        recentRechargeLayout.removeAllViews();
        for(int i = 0; i < history.size(); i++) {
            if(i > 0) {
                View divider = LayoutInflater.from(Service.this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(divider);
            }

            View view = LayoutInflater.from(Service.this).inflate(R.layout.recent_recharge_view, null);

            ImageView operatorImage = view.findViewById(R.id.ivOperator);
            TextView number = view.findViewById(R.id.tvNumber);
            TextView amount = view.findViewById(R.id.tvRechargeAmount);
            TextView date = view.findViewById(R.id.tvRechargeDate);
            TextView statusLabel = view.findViewById(R.id.tvStatus);

            HashMap<String, String> rechargeDetails = (HashMap<String, String>) history.get(i);
            String rechargeID = rechargeDetails.get("recharge_id");
            String operatorID = rechargeDetails.get("operator_id");
            String operatorImageName = rechargeDetails.get("operator_image");
            AppUtils.loadImage(Service.this, operatorImage, ApiEndpoints.IMAGE_URL + operatorImageName);
            number.setText(rechargeDetails.get("number"));
            amount.setText(rechargeDetails.get("amount"));
            date.setText(rechargeDetails.get("date"));

            String status = rechargeDetails.get("status");
            if (ViewUtils2.isIntString(1, status)) {
                statusLabel.setTextColor(getResources().getColor(R.color.green));
                statusLabel.setText(R.string.success);
            } else if (ViewUtils2.isIntString(2, status)) {
                statusLabel.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusLabel.setText(R.string.failed);
            } else if (ViewUtils2.isIntString(3, status)) {
                statusLabel.setTextColor(getResources().getColor(R.color.yellow));
                statusLabel.setText(R.string.pending);
            } else if (ViewUtils2.isIntString(4, status)) {
                statusLabel.setTextColor(getResources().getColor(R.color.blue));
                statusLabel.setText(R.string.refund);
            } else if (ViewUtils2.isIntString(5, status)) {
                statusLabel.setTextColor(getResources().getColor(R.color.gray));
                statusLabel.setText(R.string.request);
            }

            view.setOnClickListener(new ItemClickListener(this, 5, status, rechargeID));
            androidx.recyclerview.widget.PressEffect.apply(view);
            recentRechargeLayout.addView(view);
        }

        // The section is shown only when at least one entry was added.
        if(recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
