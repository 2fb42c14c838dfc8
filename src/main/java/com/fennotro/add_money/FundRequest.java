/*
 * Lets the user file a fund request: pick a from bank, a to bank, a payment mode and a date, then
 * enter a transaction number, amount and remark and submit. Loading runs as a chain of API calls
 * that share one currentStep field: first the to-bank list, then the fund request lock (used as
 * the minimum amount), then the from-bank list, with each reply starting the next request.
 * onResponse reads currentStep to decide how to parse a reply, so every request must set it before
 * sending. An empty from-bank list opens AddBank, and a successful return reloads that list.
 * onSendRequestClick validates the form and submits with currentStep set to the submit step.
 */
package com.fennotro.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BankListItem;
import com.fennotro.data.ResponseListener;
import com.fennotro.settings.AddBank;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundRequest extends AppCompatActivity implements ResponseListener {

    // Steps of the request chain; the current one tells which response is being handled
    public final Integer stepToBanks = 1, stepFromBanks = 8, stepFundLock = 7, stepSubmit = 2;
    /**
     * REQUEST_CODE is only the starting value of currentStep. No branch of onResponse matches 0,
     * so a reply that arrived before any step was set would be ignored.
     */
    public final static int REQUEST_CODE = 0;
    /**
     * Set from the FUND_REQUEST_LOCK reply. If that call fails it stays "", and onSendRequestClick
     * then parses it as 0.0, so no minimum applies.
     */
    public String fundRequestLock = "";
    public Integer currentStep = REQUEST_CODE;
    public ArrayList bankList = new ArrayList();
    public AutoCompleteTextView bankDropdown, toBankDropdown, paymentModeDropdown;
    public TextView bankNameField, toBankField, modeIdField;
    public TextInputEditText dateInput, transactionNumberField, amountInput, remarkInput;
    public TextInputLayout amountLayout, numberLayout;
    public Button sendButton;
    public ArrayList paymentModes;
    /**
     * Set from the "isDMT" extra and sent as fund_request_type "2" when true, or "1" otherwise.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankNameField = findViewById(R.id.tvFromBankID);
        bankDropdown = findViewById(R.id.txtFromBank);
        dateInput = findViewById(R.id.txtPaymentDate);
        transactionNumberField = findViewById(R.id.txtTransactionNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        amountLayout = findViewById(R.id.ipAmount);
        sendButton = findViewById(R.id.btnSendRequest);
        numberLayout = findViewById(R.id.ipTransactionNumber);
        toBankField = findViewById(R.id.tvToBankID);
        toBankDropdown = findViewById(R.id.txtToBank);
        modeIdField = findViewById(R.id.tvPaymentMode);
        paymentModeDropdown = findViewById(R.id.txtPaymentMode);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        // The second argument tells the shared listener which field was tapped: 0 is the from
        // bank, 1 the to bank, 2 the payment mode and 3 the date.
        bankDropdown.setOnClickListener(new FundRequestClickListener(this, 0));
        toBankDropdown.setOnClickListener(new FundRequestClickListener(this, 1));
        paymentModeDropdown.setOnClickListener(new FundRequestClickListener(this, 2));
        dateInput.setOnClickListener(new FundRequestClickListener(this, 3));

        paymentModes = new ArrayList();
        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.upi));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.neft));
        paymentModes.add(getResources().getString(R.string.rtgs));
        paymentModes.add(getResources().getString(R.string.imps));
        paymentModes.add(getResources().getString(R.string.third_party_app));
        paymentModes.add(getResources().getString(R.string.payment_gateway));

        // The mode dropdown lists these eight labels. A pick goes to FundRequestItemListener with
        // index 0; the same class gets 1 for the from bank and 2 for the to bank.
        ArrayAdapter paymentModesAdapter = new ArrayAdapter(FundRequest.this, R.layout.list_item, R.id.txt, paymentModes);
        paymentModeDropdown.setAdapter(paymentModesAdapter);

        paymentModeDropdown.setOnItemClickListener(new FundRequestItemListener(this, 0));

        // A passed-in amount is fixed: the field is filled and disabled and its helper text is
        // turned off. This is why the lock step writes helper text only when the field is still
        // enabled.
        if (intent.hasExtra("Amount")) {
            String amount = intent.getStringExtra("Amount");
            amountInput.setText(amount);
            amountLayout.setHelperTextEnabled(false);
            amountInput.setEnabled(false);
        }

        // Starts the loading chain; each reply handler below sets the next step before sending the
        // next request.
        currentStep = stepToBanks;
        new ApiRequest(this, this, ApiEndpoints.TO_BANK_LIST,
                new HashMap<>(), this, true).send();

        androidx.recyclerview.widget.PressEffect.apply(sendButton, dateInput);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to launch AddBank when the from-bank list comes back
        // empty. On RESULT_OK the list is fetched again with currentStep moved back to the
        // from-bank step; a cancel leaves the list empty.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                currentStep = stepFromBanks;
                new ApiRequest(this, this, ApiEndpoints.FROM_BANK_LIST,
                        new HashMap<>(), this, true).send();
            }
        }
    }

    public void onSendRequestClick(View view) {
        Double Amount = 0.0;

        String AM = amountInput.getText().toString().trim();
        // modeIdField holds a numeric mode code, where "0" means none is selected. The code
        // picks the messages below.
        String PM = modeIdField.getText().toString().trim();

        // An unparseable amount becomes 0.0, so it fails the "please enter amount" check below
        // instead of throwing.
        try { Amount = Double.parseDouble(AM); } catch (Exception e) { }
        Double FR = 0.0;
        try { FR = Double.parseDouble(fundRequestLock); } catch (Exception e) { }

        // The checks run in order and only the first failure is reported, either as a toast or as
        // an error on the field, with focus moved there.
        Boolean result = false;
        if (ViewUtils2.viewTextEquals(bankNameField, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_from_bank));
        } else if (!BankListItem.containsBank(bankNameField.getText().toString().trim(), bankDropdown.getText().toString().trim(), bankList)) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_from_bank));
        } else if (ViewUtils2.viewTextEquals(toBankField, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_to_bank));
        } else if (ViewUtils2.inputTextEquals(dateInput, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_payment_date));
        } else if (ViewUtils2.viewTextEquals(modeIdField, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        } else if (ViewUtils2.inputTextEquals(transactionNumberField, "")) {
            transactionNumberField.requestFocus();
            // The message for an empty number depends on the mode code. 2 asks for a cheque
            // number, 3 and 4 for a bank UTR, 5 for an IMPS reference, 6 and 8 to 11 for a UPI
            // transaction id, and 7 for a payment reference; anything else asks for a transaction
            // number.
            if (PM.equals(String.valueOf(2))) {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_cheque_number));
            } else if (PM.equals(String.valueOf(3)) || PM.equals(String.valueOf(4))) {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            } else if (PM.equals(String.valueOf(5))) {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            } else if (PM.equals(String.valueOf(6)) || PM.equals(String.valueOf(8)) || PM.equals(String.valueOf(9)) || PM.equals(String.valueOf(10)) || PM.equals(String.valueOf(11))) {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            } else if (PM.equals(String.valueOf(7))) {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            } else if (PM.equals(String.valueOf(12))){
                transactionNumberField.setError(getResources().getString(R.string.please_enter_transaction_number));
            } else {
                transactionNumberField.setError(getResources().getString(R.string.please_enter_transaction_number));
            }
        } else if (PM.equals(String.valueOf(5)) && transactionNumberField.getText().toString().trim().length() != 12) {
            transactionNumberField.setError(getResources().getString(R.string.please_enter_valid_12_digit_imps_reference_number));
            transactionNumberField.requestFocus();
        } else if (PM.equals(String.valueOf(6)) && transactionNumberField.getText().toString().trim().length() != 12) {
            transactionNumberField.setError(getResources().getString(R.string.please_enter_valid_12_digit_upi_transaction_id));
            transactionNumberField.requestFocus();
        } else if (Amount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (Amount.compareTo(FR) < 0) {
            amountInput.setError(getResources().getString(R.string.inst_1, fundRequestLock));
            amountInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(remarkInput, "")) {
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        } else {
            result = true;
        }

        if (result) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from_bank", AppUtils.encryptString(bankNameField.getText().toString().trim()));
            params.put("to_bank", AppUtils.encryptString(toBankField.getText().toString().trim()));
            ViewUtils2.putTrimmedInput(amountInput, params, "amount");
            params.put("payment_mode", AppUtils.encryptString(modeIdField.getText().toString().trim()));
            ViewUtils2.putTrimmedInput(transactionNumberField, params, "utr_number");
            String paymentDate = "";
            // The date field holds dd/MM/yyyy and is sent as yyyy-MM-dd. If it doesn't parse,
            // paymentDate stays empty and is still sent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                SimpleDateFormat requiredFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = requiredFormat.parse(dateInput.getText().toString().trim());
                paymentDate = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("payment_date", AppUtils.encryptString(paymentDate));
            ViewUtils2.putTrimmedInput(remarkInput, params, "remark");
            params.put("fund_request_type", AppUtils.encryptString((isDmt) ? "2" : "1"));

            // Set before sending so that the reply is handled by the submit branch of onResponse.
            currentStep = stepSubmit;
            new ApiRequest(this, this, ApiEndpoints.FUND_REQUEST,
                    params, this, true).send();
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are dropped at every step, so a failed call stops the loading chain at
        // that point.
        if (!isError) {
            if (currentStep.compareTo(stepFromBanks) == 0) {
                // Replaced on every from-bank reply, so a reload after AddBank doesn't duplicate
                // entries.
                bankList = new ArrayList();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("1")) {
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            String bank_id = object.getString("bank_id");
                            String bank_name = object.getString("name");

                            BankListItem item = new BankListItem(bank_id, bank_name);
                            bankList.add(item);
                        }
                    } else {
                        AppUtils.showToast(this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final ArrayAdapter arrayAdapter = new ArrayAdapter(FundRequest.this, R.layout.list_item, R.id.txt, bankList);
                bankDropdown.setAdapter(arrayAdapter);
                // Suggestions appear only after three characters are typed.
                bankDropdown.setThreshold(3);

                bankDropdown.setOnItemClickListener(new FundRequestItemListener(this, 1));

                // Also true when the reply had a status other than "1" or bad JSON, since bankList
                // then stays empty; in each case AddBank is opened with request code 1.
                if (bankList.size() == 0) {
                    Intent intent = new Intent(FundRequest.this, AddBank.class);
                    intent.putExtra("isFundRequest", true);
                    startActivityForResult(intent, 1);
                }
            } else if (currentStep.compareTo(stepToBanks) == 0) {
                // To-bank entries read their id from "id", while from-bank entries use "bank_id";
                // both use "name".
                final ArrayList banks = new ArrayList();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("1")) {
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            String bank_id = object.getString("id");
                            String bank_name = object.getString("name");

                            BankListItem item = new BankListItem(bank_id, bank_name);
                            banks.add(item);
                        }
                    } else {
                        AppUtils.showToast(FundRequest.this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(FundRequest.this, R.layout.list_item, R.id.txt, banks);
                toBankDropdown.setAdapter(arrayAdapter);

                toBankDropdown.setOnItemClickListener(new FundRequestItemListener(this, 2));
                // The next request is sent even if this list failed to parse, so the chain goes on
                // with an empty to-bank list.
                currentStep = stepFundLock;
                new ApiRequest(this, this, ApiEndpoints.FUND_REQUEST_LOCK, new HashMap<>(), this, true).send();
            } else if (currentStep.compareTo(stepFundLock) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("1")) {
                        JSONObject data = json.getJSONObject("data");

                        BigDecimal FR;
                        try {
                           FR = new BigDecimal(data.getString("fund_request_lock"));
                        } catch (Exception e) {
                           FR = BigDecimal.ZERO;
                        }

                        // Normalizes the lock for display. For example, "500.00" strips to 5E+2,
                        // which toPlainString prints as "500". Any zero, including an unparseable
                        // value, becomes a scale-0 zero that prints as "0".
                        if (FR.signum() == 0) FR = new BigDecimal(BigInteger.ZERO, 0);
                        else FR = FR.stripTrailingZeros();

                        fundRequestLock = FR.toPlainString();
                    } else {
                        AppUtils.showToast(this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The helper text shows only while the amount is editable. If the lock reply did
                // not have status "1", inst_1 is filled with the still-empty lock text.
                if (amountInput.isEnabled()) {
                    amountLayout.setHelperText(getResources().getString(R.string.inst_1, fundRequestLock));
                }

                // Sent after the lock step whatever its outcome.
                currentStep = stepFromBanks;
                new ApiRequest(this, this, ApiEndpoints.FROM_BANK_LIST, new HashMap<>(), this, true).send();
            } else if (currentStep.compareTo(stepSubmit) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // Only a "1" status closes the screen. Any other status shows the server
                    // message and leaves the form filled for another try.
                    if (status.equals("1")) {
                        AppUtils.showToast(FundRequest.this, message);
                        finish();
                    } else {
                        AppUtils.showToast(FundRequest.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
