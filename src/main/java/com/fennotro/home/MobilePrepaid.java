/*
 * Runs the prepaid mobile recharge screen, where the user enters a number, operator, circle and
 * amount and the code checks them before opening MobilePrepaidConfirm. onCreate binds the views
 * and hides the optional controls. It then sends requests for the operator list, the plans and the
 * recent recharges, and their replies come back through the listener interfaces this activity
 * implements. onResponse chooses how to parse a reply from the value in currentRequest, so that
 * field must hold the matching code before each request is sent. Picker screens, the contact
 * picker and the confirm screen report back through onActivityResult, each under its own request
 * code, and write the chosen values into the id and input views that validation reads.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.f;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.PressEffect;

import com.fennotro.ViewUtils;
import com.fennotro.add_money.AddMoneyActionListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ItemClickListener;
import com.fennotro.data.JsonResponseHandler;
import com.fennotro.data.Operator;
import com.fennotro.data.PlansListener;
import com.fennotro.data.RechargeHistoryListener;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.WalletBalanceListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePrepaid extends AppCompatActivity implements PlansListener, ResponseListener, WalletBalanceListener, RechargeHistoryListener {

    /**
     * Set only from the "ServiceStatus" intent extra in onCreate. Its service id goes, encrypted,
     * with the operator and recent-recharge requests, and its type picks the submitted message
     * shown after confirmation.
     */
    public ServiceStatus serviceStatus;
    /**
     * Holds one of the CODE_ values. onResponse compares it with compareTo, so a reply that
     * arrives while it holds any other value is ignored.
     */
    public Integer currentRequest = 0;
    /**
     * Request codes compared against currentRequest in onResponse. currentRequest starts at
     * 0, which matches none of them.
     */
    public final Integer CODE_OPERATORS = 1, CODE_CIRCLE = 2, CODE_PLAN = 3;
    /**
     * Same value as the initial currentRequest, so no branch of onResponse matches it.
     */
    public final static int CODE_NONE = 0;
    public AppCompatButton proceedButton;
    /**
     * Several of these are TextViews used as buttons: the plan, R-offer and plan-sheet views get
     * click listeners in onCreate and start out GONE until a plan reply turns them on.
     */
    public TextView mobileNumberText, operatorText, circleText, amountLabel, viewPlanButton, rOfferButton,
            planText, walletBalanceText, planSheetButton, operatorRemarkText, amountRemarkText,
            numberRemarkText;
    /**
     * These hold the selected operator and circle ids as text. An empty string or "0" counts as
     * nothing selected in onProceedRechargeClick.
     */
    public TextView operatorIdText, circleIdText;
    public EditText mobileNumberInput, operatorInput, circleInput, amountInput;
    /**
     * operators holds the Operator objects built from the operator reply, and
     * AppUtils.findOperatorImage searches it by operator id for the icon. plans is replaced
     * wholesale by setPlans.
     */
    public ArrayList operators = new ArrayList(), plans = new ArrayList();
    /**
     * Both are filled from the plan reply. hasPromo is passed on unchanged as the "has_promo"
     * extra to the confirm screen.
     */
    public String planSheet = "", hasPromo = "";
    /**
     * Overwritten from the first entry of the plan reply's "parameters" array, and set to "0" when
     * that entry lacks "operator_check". An empty array leaves the previous value in place.
     */
    public String operatorCheck = "1";
    public LinearLayout recentTransactionsLayout, recentRechargeLayout;

    @Override
    public void setPlans(ArrayList planList) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // show up here.
        plans = planList;
    }

    @Override
    public void setWalletBalance(String walletBalance, String autolock) {
        // Only the balance is displayed. The autolock argument is not used by this method.
        walletBalanceText.setText(walletBalance);
    }

    @Override
    public void onHistoryLoaded(ArrayList history) {
        // Clearing first means a repeated history load replaces the rows instead of appending
        // duplicates.
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < history.size(); i++) {
            // A divider goes before every row except the first, so n rows produce n-1 dividers.
            if (i > 0) {
                View dividerView = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(dividerView);
            }

            View operatorView = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);
            ImageView ivOperator = operatorView.findViewById(R.id.ivOperator);
            TextView tvNumber = operatorView.findViewById(R.id.tvNumber);
            TextView tvRechargeAmount = operatorView.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = operatorView.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = operatorView.findViewById(R.id.tvStatus);

            HashMap row = (HashMap) history.get(i);

            String id = (String) row.get("recharge_id");
            String operatorId = (String) row.get("operator_id");
            String operatorImage = (String) row.get("operator_image");
            // The full image URL is ApiEndpoints.IMAGE_URL with the row's operator_image appended.
            AppUtils.loadImage(this, ivOperator, ApiEndpoints.IMAGE_URL + operatorImage);

            tvNumber.setText((String) row.get("number"));
            tvRechargeAmount.setText((String) row.get("amount"));
            tvRechargeDate.setText((String) row.get("date"));

            String statusCode = (String) row.get("status");
            // Status codes 1 to 5 map to success, failed, pending, refund and request, each with
            // its own colour. Any other code leaves tvStatus as the layout defined it.
            if (ViewUtils.isIntString(1, statusCode)) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (ViewUtils.isIntString(2, statusCode)) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (ViewUtils.isIntString(3, statusCode)) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (ViewUtils.isIntString(4, statusCode)) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if (ViewUtils.isIntString(5, statusCode)) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }
            // Tapping a row hands the row's status code and recharge id to ItemClickListener.
            operatorView.setOnClickListener(new ItemClickListener(this, 2, statusCode, id));
            PressEffect.apply(operatorView);
            recentRechargeLayout.addView(operatorView);
        }
        // The section is only made visible here and is never hidden again, so once a load has
        // shown it, a later empty history leaves it visible with no rows.
        if (recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResponse(String result, boolean isError) {
        if(!isError) {
            if(currentRequest.compareTo(CODE_OPERATORS) == 0) {
                // The list is reset before parsing, so a failed or non-success reply leaves it
                // empty.
                operators = new ArrayList();
                try {
                    JSONObject responseObject = new JSONObject(result);
                    if(responseObject.getString("status").equals("1")){
                        JSONArray data = responseObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String icon = jsonObject.getString("icon");

                            Operator operator = new Operator(id, name, icon, null);
                            operators.add(operator);
                            // Starts one ImageLoadTask per operator, each given the Operator just
                            // added to the list.
                            new ImageLoadTask(this, 0).execute(operator);
                        }
                    } else {
                        String message = responseObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The operator preselected through the intent is applied after parsing, even if
                // parsing failed or the status was not "1", and only when both extras are present.
                Intent intent = getIntent();
                if (intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    operatorIdText.setText(intent.getStringExtra("OperatorID"));
                    operatorInput.setText(intent.getStringExtra("OperatorName"));
                }
            } else if(currentRequest.compareTo(CODE_CIRCLE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        String operatorId = data.getString("operator_id");
                        String operatorName = data.getString("operator_name");
                        String circleId = data.getString("circle_id");
                        String circleName = data.getString("circle_name");
                        // The lookup result is applied only if all four values are non-empty and
                        // not the text "null", which org.json's getString returns for a JSON null.
                        // Otherwise the current selections stay as they are.
                        if (!operatorId.equals("") && !operatorId.equals("null") &&
                                !circleId.equals("") && !circleId.equals("null") &&
                                !operatorName.equals("") && !operatorName.equals("null") &&
                                !circleName.equals("") && !circleName.equals("null")) {
                            operatorIdText.setText(operatorId);
                            operatorInput.setText(operatorName);
                            circleIdText.setText(circleId);
                            circleInput.setText(circleName);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    operatorIdText.setText("0");
                    operatorInput.setText("");
                    circleIdText.setText("0");
                    circleInput.setText("");
                }
            } else if(currentRequest.compareTo(CODE_PLAN) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // Optional keys fall back to "". The required keys has_plan, has_roffer,
                        // has_promo and parameters throw when missing, which jumps to the catch
                        // and leaves every view's visibility as it was.
                        planSheet = data.has("plan_sheet") ? data.getString("plan_sheet") : "";
                        String operatorRemark = data.has("operator_remark") ? data.getString("operator_remark") : "";
                        String amountRemark = data.has("amount_remark") ? data.getString("amount_remark") : "";
                        String hasPlan = data.getString("has_plan");
                        String hasRoffer = data.getString("has_roffer");
                        hasPromo = data.getString("has_promo");
                        String numberRemark = data.has("number_remark") ? data.getString("number_remark") : "";
                        String customerCare = data.has("customer_care") ? data.getString("customer_care") : "";
                        // "parameters" holds a JSON array encoded as a string, so it is parsed a
                        // second time.
                        String parameters = data.getString("parameters");
                        JSONArray array = new JSONArray(parameters);
                        if (array.length() > 0) {
                            JSONObject object = array.getJSONObject(0);
                            operatorCheck = object.has("operator_check") ? object.getString("operator_check") : "0";
                        }
                        // Each remark or plan-sheet view is shown only when its value is non-empty
                        // and not the text "null", and is hidden otherwise. This clears stale
                        // remarks from an earlier reply.
                        if(!planSheet.equals("") && !planSheet.equals("null")){
                            planSheetButton.setVisibility(View.VISIBLE);
                        } else {
                            planSheetButton.setVisibility(View.GONE);
                        }
                        if(!operatorRemark.equals("") && !operatorRemark.equals("null")){
                            operatorRemarkText.setText(operatorRemark);
                            operatorRemarkText.setVisibility(View.VISIBLE);
                        } else {
                            operatorRemarkText.setVisibility(View.GONE);
                        }
                        if(!amountRemark.equals("") && !amountRemark.equals("null")){
                            amountRemarkText.setText(amountRemark);
                            amountRemarkText.setVisibility(View.VISIBLE);
                        } else {
                            amountRemarkText.setVisibility(View.GONE);
                        }
                        if(!numberRemark.equals("") && !numberRemark.equals("null")){
                            numberRemarkText.setText(numberRemark);
                            numberRemarkText.setVisibility(View.VISIBLE);
                        } else {
                            numberRemarkText.setVisibility(View.GONE);
                        }
                        // The R-offer and plan buttons appear only for exactly "1". Any other
                        // value, such as "0" or "true", hides them.
                        if(hasRoffer.equals("1")){
                            rOfferButton.setVisibility(View.VISIBLE);
                        } else {
                            rOfferButton.setVisibility(View.GONE);
                        }
                        if(hasPlan.equals("1")){
                            viewPlanButton.setVisibility(View.VISIBLE);
                        } else {
                            viewPlanButton.setVisibility(View.GONE);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the contact picker filtered to phone entries. The chosen number comes back to
     * onActivityResult under request code 1001.
     */
    public final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch needs RESULT_OK and non-null data, so a cancelled picker changes nothing.
        if(requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String operatorId = data.getStringExtra("OperatorID");
            String operator = data.getStringExtra("OperatorName");
            operatorIdText.setText(operatorId);
            operatorInput.setText(operator);
        } else if(requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            // The circle id and name both come from the picker result. The id view is the one
            // validation checks.
            String circleId = data.getStringExtra("CircleID");
            String circle = data.getStringExtra("CircleName");
            circleIdText.setText(circleId);
            circleInput.setText(circle);
        } else if(requestCode == 5477 && resultCode == RESULT_OK && data  != null) {
            String amount = data.getStringExtra("Amount");
            String description = data.getStringExtra("Description");

            // A chosen plan fills the amount and shows its description. onProceedRechargeClick
            // later sends that description as the "plan" extra.
            amountInput.setText(amount);
            planText.setText(description);
            planText.setVisibility(View.VISIBLE);
        } else if(requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            String amount = data.getStringExtra("Amount");

            // The submitted dialog appears only when the confirm screen returns a response
            // matching 2. Its title depends on the service type: "1" means recharge, "2" means
            // bill payment, and anything else means a generic payment.
            if (ViewUtils.isIntString(2, response)) {
                String message;
                if(serviceStatus.getType().equals("1")) {
                    message = getResources().getString(R.string.recharge_request_submitted);
                } else if(serviceStatus.getType().equals("2")){
                    message = getResources().getString(R.string.bill_payment_request_submitted);
                } else {
                    message = getResources().getString(R.string.payment_request_submitted);
                }
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setCancelable(false);
                    LayoutInflater inflate = LayoutInflater.from(this);
                    View dialogView = inflate.inflate(R.layout.dialog_view, null);
                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                    ImageView ivOperator = dialogView.findViewById(R.id.ivOperator);
                    TextView tvNumber = dialogView.findViewById(R.id.tvNumber);
                    TextView tvOperatorCircle = dialogView.findViewById(R.id.tvOperatorCircle);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    Button btnOk = dialogView.findViewById(R.id.btnOk);

                    tvTitle.setText(message);
                    // The operator icon is looked up in operators using the current operator id
                    // text. The amount is shown with the rupee string in front of it.
                    ivOperator.setImageBitmap(AppUtils.findOperatorImage(operators, operatorIdText.getText().toString()));
                    tvNumber.setText(mobileNumberInput.getText().toString().trim());
                    tvOperatorCircle.setText(operatorInput.getText().toString());
                    tvAmount.setText(getResources().getString(R.string.rupee) + amount);

                    alertDialog.setView(dialogView);

                    final Dialog dialog = alertDialog.create();
                    // A transparent window background lets the inflated dialog_view layout provide
                    // the whole visible look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    // The OK button's listener receives the dialog so it can act on it. The dialog
                    // cannot be cancelled any other way because setCancelable is false.
                    btnOk.setOnClickListener(new AddMoneyActionListener(this, dialog, 3));
                    PressEffect.apply(btnOk);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri contactData = data.getData();
            Cursor c =  getContentResolver().query(contactData, null, null, null, null);
            // Only the first row of the picked contact is read.
            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = PhoneNumberUtils.stripSeparators(c.getString(column));
                // Normalises to ten digits only when the stripped number is not already ten long.
                // For example, "+91" followed by ten digits is 13 characters, so 3 are dropped,
                // and "91" followed by ten digits is 12, so 2 are dropped. A ten-digit number that
                // starts with 91 is kept as it is.
                if(phoneNumber.length() != 10){
                    if(phoneNumber.startsWith("+91")){
                        phoneNumber = phoneNumber.substring(3);
                    } else if (phoneNumber.startsWith("91")) {
                        phoneNumber = phoneNumber.substring(2);
                    }
                }
                mobileNumberInput.setText(phoneNumber);
            }
            // The cursor is closed whether or not it had a row.
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 6571: {
                // Only the first grant result is checked. When it is granted the contact picker
                // opens at once, otherwise a denial toast is shown.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    pickContact();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid);
        // The layout is set before any findViewById call, and the support action bar is expected
        // to exist for this activity's theme.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileNumberText = findViewById(R.id.tvMobileNumber);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        operatorIdText = findViewById(R.id.tvOperatorID);
        operatorText = findViewById(R.id.tvOperator);
        operatorInput = findViewById(R.id.txtOperator);
        circleIdText = findViewById(R.id.tvCircleID);
        circleText = findViewById(R.id.tvCircle);
        circleInput = findViewById(R.id.txtCircle);
        amountLabel = findViewById(R.id.tvAmount);
        amountInput = findViewById(R.id.txtAmount);
        viewPlanButton = findViewById(R.id.btnViewPlan);
        rOfferButton = findViewById(R.id.btnROffer);
        planText = findViewById(R.id.tvPlan);
        walletBalanceText = findViewById(R.id.tvWalletBalance);
        proceedButton = findViewById(R.id.btnProceed);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        planSheetButton = findViewById(R.id.btnPlanSheet);
        operatorRemarkText = findViewById(R.id.tvOperatorRemark);
        amountRemarkText = findViewById(R.id.tvAmountRemark);
        numberRemarkText = findViewById(R.id.tvNumberRemark);
        findViewById(com.payu.ui.R.id.view1);
        findViewById(com.payu.ui.R.id.view2);
        findViewById(R.id.view3);

        // Marks the four fields that onProceedRechargeClick requires.
        AppUtils.markRequiredField(operatorText);
        AppUtils.markRequiredField(mobileNumberText);
        AppUtils.markRequiredField(circleText);
        AppUtils.markRequiredField(amountLabel);

        // These stay hidden until a plan reply or the history load decides to show them.
        planText.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);
        planSheetButton.setVisibility(View.GONE);
        viewPlanButton.setVisibility(View.GONE);
        rOfferButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        // currentRequest must be set before this request is sent so that onResponse parses
        // the reply as the operator list.
        currentRequest = CODE_OPERATORS;
        // The service id is encrypted through AppUtils before it is sent.
        HashMap detailsHashMap = new HashMap<>();
        detailsHashMap.put("service_id", AppUtils.encryptString(serviceStatus.getService_id()));
        new ApiRequest(this, this, ApiEndpoints.OPERATORS_URL, detailsHashMap,
                this, true).send();

        // The plans request sends an empty map, and its reply goes to this separate listener built
        // from the activity instead of to onResponse.
        com.bumptech.glide.load.resource.drawable.b operatorsListener =
                new com.bumptech.glide.load.resource.drawable.b(this, this, this);
        new ApiRequest(this, this, ApiEndpoints.PLANS_URL, new HashMap(),
                operatorsListener, true).send();

        // Mobile number text changed
        mobileNumberInput.addTextChangedListener(new PrepaidTextWatcher(this, 0));

        // Select Operator Textbox On Click
        operatorInput.setOnClickListener(new MobilePrepaidClickListener(this, 0));

        // Select Circle Textbox On Click
        circleInput.setOnClickListener(new MobilePrepaidClickListener(this, 1));

        // View Plan Textbox On Click
        viewPlanButton.setOnClickListener(new MobilePrepaidClickListener(this, 2));

        // R-Offer button on click
        rOfferButton.setOnClickListener(new MobilePrepaidClickListener(this, 3));

        planSheetButton.setOnClickListener(new MobilePrepaidClickListener(this, 4));

        // Applies the shared press feedback to the proceed button and the clickable text views.
        PressEffect.apply(proceedButton, operatorInput,
                viewPlanButton, rOfferButton, planSheetButton);

        // Get recent recharges
        HashMap dataToSend = new HashMap();
        // The recent-recharges request sends the encrypted service id under the key
        // "service_type".
        dataToSend.put("service_type", AppUtils.encryptString(serviceStatus.getService_id()));
        // Its reply is handled by JsonResponseHandler, which is given this activity and the same
        // map.
        JsonResponseHandler handler = new JsonResponseHandler(this, this, this, dataToSend);
        new ApiRequest(this, this, ApiEndpoints.RECENT_RECHARGES_URL, dataToSend,
                handler, false).send();

        // Operator ID changed
        operatorIdText.addTextChangedListener(new PrepaidTextWatcher(this, 1));

        // Get Number From Contact List
        mobileNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_baseline_contacts_24, 0);
        // Taps on the number field are routed to MobilePrepaidTouchListener, next to the contacts
        // icon set just above.
        mobileNumberInput.setOnTouchListener(new MobilePrepaidTouchListener(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time: number present, number valid, operator chosen, circle chosen, then amount.
     */
    public void onProceedRechargeClick(View v) {
        String mobileNumberValue = mobileNumberInput.getText().toString().trim();
        String amountValue = amountInput.getText().toString().trim();

        // Amount text that cannot be parsed leaves 0.0. For example, "abc" and "-5" both fail the
        // later amount-must-be-positive check with the please-enter-amount error.
        Double amount = 0.0;
        try{
            amount = Double.parseDouble(amountValue);
        } catch (Exception e) {}

        Boolean isValid;
        if(mobileNumberValue.equals("")) {
            isValid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if(mobileNumberValue.length() != 10 || !AppUtils.isValidMobile(mobileNumberValue)) {
            isValid = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if(ViewUtils.viewTextEquals(operatorIdText, "") || ViewUtils.viewTextEquals(operatorIdText, "0")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if(ViewUtils.viewTextEquals(circleIdText, "") || ViewUtils.viewTextEquals(circleIdText, "0")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_circle));
        } else if(amount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else {
            isValid = true;
        }

        if(isValid) {
            try {
                Intent intent = new Intent(this, MobilePrepaidConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdText.getText().toString().trim());
                intent.putExtra("operator_name", operatorInput.getText().toString().trim());
                // The operator icon found in operators is passed as PNG bytes. This is why the
                // operator list must have loaded for the icon to be available.
                intent.putExtra("operator_image", AppUtils.bitmapToPngBytes(AppUtils.findOperatorImage(operators, operatorIdText.getText().toString())));
                intent.putExtra("mobile_number", mobileNumberInput.getText().toString().trim());
                intent.putExtra("circle_id", circleIdText.getText().toString().trim());
                intent.putExtra("circle", circleInput.getText().toString().trim());
                intent.putExtra("amount", amountInput.getText().toString().trim());
                intent.putExtra("has_promo", hasPromo);
                // The plan extra is added only when a plan description was chosen.
                String planValue = planText.getText().toString().trim();
                if (!planValue.equals("")) {
                    intent.putExtra("plan", planValue);
                }
                // Request code 2001 routes the confirm screen's result to the submitted dialog
                // branch of onActivityResult.
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the confirm screen or a picker.
        new f(this, this, this, false, 7).m();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up button behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
