/*
 * Lets the user enter an amount within bounds supplied by the intent and pick a payment mode, then
 * requests an order from the payUMoneyOrder endpoint. onCreate turns the "operator_id" extra into
 * one enabled mode and fills a PaymentModeAdapter list. Row clicks change the adapter's
 * selectedPosition, and onPayAmountClick reads it back. A valid click configures a
 * PayUPaymentLauncher with the amount and the chosen mode's id, then sends the encrypted amount
 * with a response handler that holds both this activity and the launcher.
 */
package com.fennotro.add_money.payumoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.PressEffect;

import com.fennotro.ViewUtils2;
import com.fennotro.add_money.payumoney.data.PayUPaymentLauncher;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddMoneyPayUMoney extends AppCompatActivity {

    public EditText amountField;
    public Button payButton;
    public TextView minAmountText, maxAmountText;
    /**
     * These stay empty when either bound extra is missing, and onPayAmountClick parses empty as 0.
     */
    public String minAmount = "", maxAmount = "";
    public ListView paymentModeList;
    /**
     * Only onCreate sets these flags, and at most one of them becomes true.
     */
    public Boolean netBankingEnabled = false, debitCardEnabled = false, upiEnabled = false, walletEnabled = false, creditCardEnabled = false, upiCreditCardEnabled = false;
    public String operatorId = "", upiRemark = "", netBankingRemark = "", creditCardRemark = "", debitCardRemark = "", walletRemark = "", upiCreditCardRemark = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_pay_umoney);
        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountField = findViewById(R.id.txtUPIAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minAmountText = findViewById(R.id.text1);
        paymentModeList = findViewById(R.id.lvPaymentModes);
        maxAmountText = findViewById(com.payu.ui.R.id.text2);
        PressEffect.apply(payButton);

        Intent intent = getIntent();
        if (intent.hasExtra("min_amount") && intent.hasExtra("max_amount")) {
            minAmount = intent.getStringExtra("min_amount");
            maxAmount = intent.getStringExtra("max_amount");
            minAmountText.setText(getResources().getString(R.string.inst_1, minAmount));
            maxAmountText.setText(getResources().getString(R.string.inst_6, maxAmount));
        }

        Intent intent2 = getIntent();
        // Both extras are needed; otherwise every flag stays false and the mode list is empty.
        if (intent2.hasExtra("operator_id") && intent2.hasExtra("operator_remark")) {
            operatorId = intent2.getStringExtra("operator_id");
            String remarks = intent2.getStringExtra("operator_remark");

            // The else-if chain matches operatorId against six numbers and enables only the first
            // matching mode, giving it the operator remark. An unmatched id enables nothing.
            if (ViewUtils2.isIntString(679, operatorId)) {
                upiEnabled = true;
                upiRemark = remarks;
            } else if (ViewUtils2.isIntString(678, operatorId)) {
                creditCardEnabled = true;
                creditCardRemark = remarks;
            } else if (ViewUtils2.isIntString(680, operatorId)) {
                debitCardEnabled = true;
                debitCardRemark = remarks;
            } else if (ViewUtils2.isIntString(676, operatorId)) {
                netBankingEnabled = true;
                netBankingRemark = remarks;
            } else if (ViewUtils2.isIntString(677, operatorId)) {
                walletEnabled = true;
                walletRemark = remarks;
            } else if (ViewUtils2.isIntString(682, operatorId)) {
                upiCreditCardEnabled = true;
                upiCreditCardRemark = remarks;
            }
        }

        // The first PaymentMode argument is the id that is later handed to the launcher as
        // paymentModeId.
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        if (upiEnabled)
            paymentModes.add(new PaymentMode(9, R.drawable.ic_upi_icon, R.string.upi, upiRemark));
        if (netBankingEnabled)
            paymentModes.add(new PaymentMode(7, R.drawable.ic_baseline_account_balance_24, R.string.netbanking, netBankingRemark));
        if (creditCardEnabled)
            paymentModes.add(new PaymentMode(10, R.drawable.ic_baseline_credit_card_24, R.string.credit_card, creditCardRemark));
        if (debitCardEnabled)
            paymentModes.add(new PaymentMode(11, R.drawable.ic_baseline_credit_card_24, R.string.debit_card, debitCardRemark));
        if (walletEnabled)
            paymentModes.add(new PaymentMode(8, R.drawable.ic_baseline_account_balance_wallet_24, R.string.wallet, walletRemark));
        if (upiCreditCardEnabled)
            paymentModes.add(new PaymentMode(10, R.drawable.ic_baseline_credit_card_24, R.string.upi_credit_card, upiCreditCardRemark));

        // The constructor only passes the list to ArrayAdapter, so getView depends on the fields
        // assigned next. Setting selectedPosition to 0 preselects the first row.
        PaymentModeAdapter adapter = new PaymentModeAdapter(this, R.layout.payment_mode_view, paymentModes);
        adapter.selectedPosition = 0;
        adapter.activity = this;
        adapter.layoutId = R.layout.payment_mode_view;
        // The same list backs ArrayAdapter's getItem and the lookups in getView, so both see the
        // same positions.
        adapter.paymentModes = paymentModes;
        paymentModeList.setAdapter(adapter);
    }

    public void onPayAmountClick(View v) {
        Boolean cancel = false;
        String amount = amountField.getText().toString().trim();

        double enteredAmount, actualMinAmount, actualMaxAmount;
        try {
            enteredAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            enteredAmount = 0;
        }
        try {
            actualMinAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            actualMinAmount = 0;
        }
        try {
            actualMaxAmount = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            actualMaxAmount = 0;
        }
        // A value of -1 means no usable selection. With an empty list, selectedPosition 0 is not
        // below getCount 0, so the value stays -1 and the payment-mode toast appears once the
        // amount checks pass.
        int selectedPosition = -1;
        PaymentModeAdapter adapter = (PaymentModeAdapter) paymentModeList.getAdapter();
        if (adapter != null && adapter.selectedPosition < adapter.getCount())
            selectedPosition = adapter.selectedPosition;

        // The amount checks come first and include the bounds; the selection is checked only once
        // the amount is valid.
        if (Double.compare(enteredAmount, 0) <= 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
        } else if (Double.compare(enteredAmount, actualMinAmount) < 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.inst_1, minAmount));
            amountField.requestFocus();
        } else if (Double.compare(enteredAmount, actualMaxAmount) > 0) {
            cancel = true;
            amountField.setError(getResources().getString(R.string.inst_6, maxAmount));
            amountField.requestFocus();
        } else if(selectedPosition < 0) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        }

        if (!cancel) {
            PaymentModeAdapter adapter2 = (PaymentModeAdapter) paymentModeList.getAdapter();
            // Reaching here means selectedPosition passed the getCount check above, so getItem
            // receives an existing row.
            PaymentMode paymentMode = (PaymentMode) adapter2.getItem(adapter2.selectedPosition);

            String amount1 = amountField.getText().toString().trim();
            // The launcher is only configured here; this method does not start it directly.
            PayUPaymentLauncher launcher = new PayUPaymentLauncher();
            launcher.context = this;
            launcher.activity = this;
            launcher.amount = amount1;
            launcher.paymentModeId = paymentMode.id;

            HashMap<String, String> params = new HashMap<>();
            // Only the amount goes into the request, passed through AppUtils.encryptString; the
            // mode id stays with the launcher.
            params.put("amount", AppUtils.encryptString(amount1));

            com.bumptech.glide.load.resource.drawable.b responseHandler = new com.bumptech.glide.load.resource.drawable.b(13, false);
            // This handler, not the activity, is the listener for the reply, and it is given both
            // this activity and the launcher.
            responseHandler.c = this;
            responseHandler.b = launcher;
            new ApiRequest(this, this, ApiEndpoints.payUMoneyOrder, params, responseHandler, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
