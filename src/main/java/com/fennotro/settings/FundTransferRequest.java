/*
 * Form for adding funds to, or deducting funds from, one member whose details arrive as intent
 * extras. onCreate fills the member details and commission card from those extras. It offers add
 * and/or deduct in the funding dropdown according to the credit and debit flags. onSubmitClick
 * validates the entry and calls submitRequest, which builds the request map and posts it.
 * onResponse then hands the raw reply back with RESULT_OK and closes the screen. submitRequest
 * also runs from onActivityResult when another screen returns a true Status, and the commission
 * fields set in onCreate decide how it computes the amount.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.InputUtils;
import com.fennotro.InputWatcher;
import com.fennotro.reports.ReportItemClickListener;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class FundTransferRequest extends AppCompatActivity implements ResponseListener {

    public TextView MemID, MemName, tvBalance, txtBalance, tvBusinessName, tvPer, tvAmount;
    public TextInputEditText txtAmount, txtMessage;
    public CheckBox advanceCheckBox;
    public Button btnSubmit;
    /**
     * Member balance as the string received in extras; onSubmitClick parses it to cap deductions.
     */
    public String balance;
    public String customerId;
    public Boolean isCredit = false, isDebit = false;
    public ArrayList<String> fundingList;
    public AutoCompleteTextView autoCompleteTextView;
    public CardView commissionCard;
    /**
     * Stays "" until extras are read. "" or "1" sends the amount as typed and keeps the commission
     * card hidden.
     */
    public String commission_type = "";
    public String commission = "";
    public String is_percent = "";
    public Boolean isDmtWallet = false;

    @Override
    public final void onResponse(String response, boolean isError) {
        // On an error nothing happens and the form stays open. On success,
        // FundTransfer.onActivityResult reads the "Response" extra set here.
        if (!isError) {
            Intent intent = new Intent(FundTransferRequest.this, FundTransfer.class);
            intent.putExtra("Response", response);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void submitRequest() {
        HashMap<String, String> request = new HashMap<>();
        InputUtils.putTrimmedInput(txtMessage, request, "remark");

        // is_advance is "1" when the box is ticked, else "0", wrapped by AppUtils.encryptString
        // like the other values set in this method.
        request.put("is_advance", advanceCheckBox.isChecked() ? AppUtils.encryptString("1") : AppUtils.encryptString("0"));
        // The choice is matched against the add_funding string itself, so the dropdown text and
        // that resource must stay equal. Add sends status "1"; anything else, including deduct,
        // sends "0".
        if (autoCompleteTextView.getText().toString().trim().equals(getResources().getString(R.string.add_funding))) {
            request.put("status", AppUtils.encryptString("1"));
            // Same test as onCreate's commission-card check, so the amount is adjusted only when
            // the card was shown.
            if (commission_type.equals("") || commission_type.equals("1")) {
                InputUtils.putTrimmedInput(txtAmount, request, "amount");
            } else {
                // The commission shown for the member is added to the entered amount
                BigDecimal bd;
                // Unparsable text on either side counts as zero. For example, amount "100" with
                // tvAmount "2.50" sends "102.50", and amount "100" with an empty tvAmount sends
                // "100".
                try {
                    bd = new BigDecimal(txtAmount.getText().toString().trim());
                } catch (Exception e) {
                    bd = BigDecimal.ZERO;
                }

                BigDecimal bc;
                try {
                    bc = new BigDecimal(tvAmount.getText().toString().trim());
                } catch (Exception e) {
                    bc = BigDecimal.ZERO;
                }
                BigDecimal res = bd.add(bc);
                request.put("amount", AppUtils.encryptString((res.toPlainString())));
            }
        } else {
            // Deductions ignore commission and send the typed amount.
            request.put("status", AppUtils.encryptString("0"));
            InputUtils.putTrimmedInput(txtAmount, request, "amount");
        }
        // customerId comes from the "ID" extra; transferer_id is taken from
        // AppUtils.loginUsername.
        request.put("downline_id", AppUtils.encryptString(customerId));
        request.put("transferer_id", AppUtils.encryptString(AppUtils.loginUsername));
        String apiUrl = ApiEndpoints.FUND_TRANSFER;
        // Same switch as FundTransfer.loadMembers: the DMT wallet flag routes the request to
        // DMT_FUND_TRANSFER.
        if (isDmtWallet) {
            apiUrl = ApiEndpoints.DMT_FUND_TRANSFER;
        }

        new ApiRequest(FundTransferRequest.this, FundTransferRequest.this, apiUrl, request, FundTransferRequest.this, true).send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Submits only when the screen started with request code 9874 returns RESULT_OK and a true
        // "Status" extra; otherwise the form stays as it was.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("Status", false)) {
                submitRequest();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MemID = findViewById(R.id.tvMemberID);
        MemName = findViewById(R.id.tvMemberName);
        // This id comes from the com.payu.ui R class, while the other views use the app's own R.
        tvBalance = findViewById(com.payu.ui.R.id.tvBalance);
        txtBalance = findViewById(R.id.txtBalance);
        txtAmount = findViewById(R.id.txtAmount);
        txtMessage = findViewById(R.id.txtOptionalMessage);
        advanceCheckBox = findViewById(R.id.cbIsCredit);
        btnSubmit = findViewById(R.id.btnSubmit);
        autoCompleteTextView = findViewById(R.id.txtSelectFunding);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        commissionCard = findViewById(R.id.cvCommission);
        tvPer = findViewById(R.id.tvPercent);
        tvAmount = findViewById(R.id.tvCommission);

        // The business name stays hidden even though its text is filled from extras below.
        tvBusinessName.setVisibility(View.GONE);

        txtMessage.addTextChangedListener(new InputWatcher(txtMessage, 3));
        tvBalance.setText(getResources().getString(R.string.balance) + ":");

        Intent intent = getIntent();
        // All twelve extras must be present. If any is missing, none is read: the fields keep
        // their defaults, the dropdown gets no adapter, and the commission card keeps its layout
        // visibility.
        if (intent.hasExtra("ID") && intent.hasExtra("FirstName") && intent.hasExtra("LastName") && intent.hasExtra("Balance") && intent.hasExtra("DisplayID")
                && intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet") && intent.hasExtra("BusinessName")
                && intent.hasExtra("commission_type") && intent.hasExtra("commission") && intent.hasExtra("is_percent")) {
            MemID.setText(intent.getStringExtra("DisplayID"));
            MemName.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            txtBalance.setText("\u20B9 " + intent.getStringExtra("Balance"));
            balance = intent.getStringExtra("Balance");
            customerId = intent.getStringExtra("ID");
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
            tvBusinessName.setText(intent.getStringExtra("BusinessName"));
            commission_type = intent.getStringExtra("commission_type");
            commission = intent.getStringExtra("commission");
            is_percent = intent.getStringExtra("is_percent");

            // Only flagged options are offered, so with both flags false the dropdown offers
            // nothing.
            fundingList = new ArrayList<>();
            if (isCredit) {
                fundingList.add(getResources().getString(R.string.add_funding));
            }
            if (isDebit) {
                fundingList.add(getResources().getString(R.string.deduct_funding));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(FundTransferRequest.this, R.layout.list_item,
                    R.id.txt, fundingList);
            autoCompleteTextView.setAdapter(adapter);
            if (commission_type.equals("") || commission_type.equals("1")) {
                commissionCard.setVisibility(View.GONE);
            } else {
                commissionCard.setVisibility(View.VISIBLE);
                // Percent commissions show in tvPer with trailing zeros stripped: "2.500" shows
                // "(2.5%)" and "10.00" shows "(10%)". Any zero, such as "0.00", or an unparsable
                // value shows "(0%)". Otherwise the raw commission text goes into tvAmount, which
                // submitRequest later adds to the amount.
                if (InputUtils.isIntString(1, is_percent)) {
                    BigDecimal bc;
                    try {
                        bc = new BigDecimal(commission);
                    } catch (Exception e) {
                        bc = BigDecimal.ZERO;
                    }
                    BigDecimal res = bc.signum() == 0 ? new BigDecimal(BigInteger.ZERO) : bc.stripTrailingZeros();
                    tvPer.setText("(" + res.toPlainString() + "%)");
                } else {
                    tvAmount.setText(commission);
                }
                // This watcher is added only when the commission card is shown.
                txtAmount.addTextChangedListener(new InputWatcher(FundTransferRequest.this, 6));
            }
        }
        autoCompleteTextView.setOnItemClickListener(new ReportItemClickListener(FundTransferRequest.this, 6));
        androidx.recyclerview.widget.PressEffect.apply(btnSubmit);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSubmitClick(View view) {
        Double amount, bal;
        try {
            amount = Double.parseDouble(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            amount = 0.0;
        }
        try {
            bal = Double.parseDouble(balance);
        } catch (Exception e) {
            bal = 0.0;
        }

        Boolean isValid = true;
        // Checks run in order and stop at the first failure: no selection, then a non-positive or
        // unparsable amount, then a deduction above the balance.
        String selected = autoCompleteTextView.getText().toString().trim();
        if (selected.equals("")) {
            isValid = false;
            AppUtils.showToast(FundTransferRequest.this, getResources().getString(R.string.please_select_funding));
        } else if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (selected.equals(getResources().getString(R.string.deduct_funding)) && amount.compareTo(bal) == 1) {
            isValid = false;
            AppUtils.showToast(FundTransferRequest.this, getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance));
        }
        if (isValid) {
            submitRequest();
        }
    }
}
