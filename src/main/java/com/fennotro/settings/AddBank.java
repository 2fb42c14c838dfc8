/*
 * Collects a customer's bank account details, checks them field by field, and posts them to the
 * ADD_CUSTOMER_BANK endpoint, either as a new entry or, when opened with edit extras, as an update
 * of an existing one. onCreate wires the views, fills the account-type dropdown, reads the launch
 * intent and requests the bank list. onAddClick validates the form and posts it. onResponse acts
 * only on the reply that follows a post, and it closes the screen with RESULT_OK when status is
 * "1". pendingRequestCode is the shared state that ties a post to its reply.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ViewUtils2;
import com.fennotro.add_money.FundRequest;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BankListItem;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddBank extends AppCompatActivity implements ResponseListener {

    /**
     * Passed to BankListItem.containsBank in onAddClick along with the chosen bank id and the
     * typed bank name.
     */
    public ArrayList bankList = new ArrayList();
    public Boolean isFundRequest = false, isEdit = false;
    public String editId = "";
    /**
     * Stays 0 until onAddClick sends a request, so onResponse ignores any reply that arrives
     * before then.
     */
    public Integer pendingRequestCode = 0;
    public final Integer addRequestCode = 2;
    public TextView bankIdView;

    public TextInputEditText holderNameInput;
    public TextInputEditText accountNumberInput;
    public TextInputEditText ifscInput;
    public TextInputEditText branchInput;
    public TextInputEditText mobileInput;

    public AutoCompleteTextView bankNameInput;
    public AutoCompleteTextView accountTypeInput;
    public Button submitButton;

    /**
     * The checks run in a fixed order and stop at the first failure, which sets an error or a
     * toast for that one field only. The request is built and sent only when every check passes.
     */
    public void onAddClick(View view) {
        Boolean isValid = false;

        // A bank id text of "0" counts as no bank chosen, and none of the later checks are
        // reached.
        if (ViewUtils2.viewTextEquals(bankIdView, "0")) {
            isValid = false;
            bankNameInput.setError(getResources().getString(R.string.please_enter_bank));
            bankNameInput.requestFocus();
        } else {
            // A false result from containsBank reports an invalid bank and ends validation here,
            // before any other field is looked at.
            isValid = BankListItem.containsBank(bankIdView.getText().toString().trim(), bankNameInput.getText().toString().trim(), this.bankList);

            if (!isValid) {
                bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankNameInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(holderNameInput, "")) {
                isValid = false;
                holderNameInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
                holderNameInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(accountNumberInput, "")) {
                isValid = false;
                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                accountNumberInput.requestFocus();
            } else if (accountTypeInput.getText().toString().trim().equals("")) {
                isValid = false;
                AppUtils.showToast(AddBank.this, getResources().getString(R.string.please_select_account_type));
            } else if (ViewUtils2.inputTextEquals(ifscInput, "")) {
                isValid = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                ifscInput.requestFocus();
            } else if (ifscInput.getText().toString().trim().length() != 11) {
                isValid = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                ifscInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(branchInput, "")) {
                isValid = false;
                branchInput.setError(getResources().getString(R.string.please_enter_branch));
                branchInput.requestFocus();
            } else if (ViewUtils2.inputTextEquals(mobileInput, "")) {
                isValid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
                mobileInput.requestFocus();
            } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                isValid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
                mobileInput.requestFocus();
            } else {
                isValid = true;
            }
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            // Only bank_id, ac_type and id go through AppUtils.encryptString here. The other
            // fields are added by ViewUtils2.putTrimmedInput under the given keys.
            params.put("bank_id", AppUtils.encryptString(bankIdView.getText().toString().trim()));
            ViewUtils2.putTrimmedInput(holderNameInput, params, "ac_holder_name");
            ViewUtils2.putTrimmedInput(accountNumberInput, params, "account_number");

            String accType = accountTypeInput.getText().toString().trim();
            // The text is compared with the localized saving and current strings, which map to "1"
            // and "2". Any other text leaves "0".
            String accountType = "0";

            if (accType.equals(getResources().getString(R.string.saving))) {
                accountType = "1";
            } else if (accType.equals(getResources().getString(R.string.current))) {
                accountType = "2";
            }

            params.put("ac_type", AppUtils.encryptString(accountType));
            ViewUtils2.putTrimmedInput(ifscInput, params, "ifsc");
            ViewUtils2.putTrimmedInput(branchInput, params, "branch");
            ViewUtils2.putTrimmedInput(mobileInput, params, "mobile_number");

            // The id of the record loaded in onCreate is added only in edit mode; a new bank is
            // sent without it.
            if (isEdit) {
                params.put("id", AppUtils.encryptString(editId));
            }

            // Set before sending so that onResponse treats the next reply as the answer to this
            // post.
            this.pendingRequestCode = this.addRequestCode;
            (new ApiRequest(this, this, ApiEndpoints.ADD_CUSTOMER_BANK, params, this, true)).send();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankIdView = findViewById(R.id.txtBankID);
        bankNameInput = findViewById(R.id.txtBank);
        holderNameInput = findViewById(R.id.txtAccountHolderName);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        ifscInput = findViewById(R.id.txtIFSCCode);
        branchInput = findViewById(R.id.txtBranch);
        mobileInput = findViewById(R.id.txtMobileNumber);
        submitButton = findViewById(R.id.btnAdd);
        accountTypeInput = findViewById(R.id.txtAccountType);

        accountTypeInput.setOnClickListener(new androidx.appcompat.app.d(this, 18));

        // AllCaps upper-cases typed letters and LengthFilter stops input past 11 characters, which
        // matches the exact length onAddClick requires.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(11)});

        ArrayList<String> accountTypes = new ArrayList<String>();
        accountTypes.add(getResources().getString(R.string.saving));
        accountTypes.add(getResources().getString(R.string.current));
        androidx.appcompat.app.UnfilteredArrayAdapter accountTypeAdapter = new androidx.appcompat.app.UnfilteredArrayAdapter(R.layout.list_item, R.id.txt, this, accountTypes);
        accountTypeInput.setAdapter(accountTypeAdapter);

        Intent intent = getIntent();

        // An isFundRequest extra takes precedence. When it is present, the edit extras are not
        // read and the form opens empty.
        if (intent.hasExtra("isFundRequest")) {
            this.isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        } else if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            boolean isEdit = intent.getBooleanExtra("isEdit", false);
            this.isEdit = isEdit;

            // The Bank extra must be a CustomerBank. Its id is kept in editId for the update
            // request, and its fields prefill the form.
            CustomerBank bank = (CustomerBank) intent.getSerializableExtra("Bank");
            this.editId = bank.getId();

            this.bankIdView.setText(bank.getBank_id());

            bankNameInput.setText(bank.getBank_name());
            holderNameInput.setText(bank.getAc_holder_name());
            accountNumberInput.setText(bank.getAc_number());
            ifscInput.setText(bank.getIfsc());
            branchInput.setText(bank.getBranch());
            mobileInput.setText(bank.getMobile_number());

            // An ac_type of 1 shows as saving and 2 as current, the same codes onAddClick sends.
            // Any other value leaves the dropdown blank, so validation asks for a type again.
            if (ViewUtils2.isIntString(1, bank.getAc_type())) {
                accountTypeInput.setText(R.string.saving);
            } else if (ViewUtils2.isIntString(2, bank.getAc_type())) {
                accountTypeInput.setText(R.string.current);
            }

            submitButton.setText(R.string.update);
        }

        com.bumptech.glide.load.resource.drawable.b bankListHandler = new com.bumptech.glide.load.resource.drawable.b(14, false);
        bankListHandler.c = this;
        bankListHandler.b = this;
        (new ApiRequest(this, this, ApiEndpoints.BANK_LIST, new HashMap<String, String>(), bankListHandler, true)).send();

        androidx.recyclerview.widget.PressEffect.apply(submitButton);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // Only the reply to the add or update post is handled; an error reply, or one that
            // arrives before any post, does nothing.
            if (pendingRequestCode.compareTo(addRequestCode) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    String message = responseObject.getString("message");

                    // Status "1" shows the server message, returns RESULT_OK and closes the
                    // screen. Any other status shows the message and leaves the form open.
                    if (status.equals("1")) {
                        AppUtils.showToast(AddBank.this, message);

                        Intent result;
                        // The result intent names FundRequest or CustomerBanks depending on how
                        // the screen was opened. CustomerBanks refetches its list when it gets
                        // RESULT_OK under request code 1111.
                        if (isFundRequest) {
                            result = new Intent(AddBank.this, FundRequest.class);
                        } else {
                            result = new Intent(AddBank.this, CustomerBanks.class);
                        }
                        setResult(RESULT_OK, result);
                        finish();

                    } else {
                        AppUtils.showToast(AddBank.this, message);
                    }

                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks status or message, is only logged,
                    // and the form stays open.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
