/*
 * Shows the details of one wallet entry passed in as a Serializable Wallet under the "Wallet"
 * extra. onCreate binds the views, fills in the transaction date and remark, shows the amount as
 * green credit or red debit, and reveals the recharge number row only when there is one. It also
 * turns the numeric transaction type into a label. Without the extra, every view keeps its layout
 * default.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.ViewUtils2;
import com.fennotro.data.Wallet;

import in.pay1wallet.R;

import java.math.BigDecimal;

public class WalletSummaryDetails extends AppCompatActivity {

    /**
     * transactionIdView displays a transaction type label from the chain in onCreate, not an id.
     */
    public TextView transactionDateView, transactionIdView, amountView, narrationView, rechargeNumberView;
    /**
     * Credit and debit are kept separately from the Wallet, and onCreate decides which one to show
     * by testing which is above zero.
     */
    public BigDecimal creditAmount, debitAmount;
    public String transactionDate, narration;
    public LinearLayout rechargeNumberLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary_details);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        amountView = findViewById(R.id.tvAmount);
        narrationView = findViewById(R.id.tvNarration);
        rechargeNumberLayout = findViewById(R.id.numberLayout);
        rechargeNumberView = findViewById(R.id.tvRechargeNumber);

        // The recharge number row starts hidden and is shown further down only when the Wallet has
        // a non-null recharge number.
        rechargeNumberLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("Wallet")) {
            // The cast requires the extra to be a Wallet, as ReportItemClickListener puts it.
            Wallet wallet = (Wallet) intent.getSerializableExtra("Wallet");
            transactionDate = wallet.getTransactionDate();
            creditAmount = wallet.getCreditAmount();
            debitAmount = wallet.getDebitAmount();
            narration = wallet.getCustomerRemark();
            transactionDateView.setText(transactionDate);
            // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly greater than zero.
            // Credit is tested first and wins even if debit is also positive. If neither is
            // positive, e.g. both zero, the else branch shows the credit as "₹ 0 Cr" in green.
            // Both amounts must be non-null here. toPlainString keeps scientific notation out of
            // the text, so 1E+3 shows as 1000.
            if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            } else if (debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountView.setText("₹ " + debitAmount.toPlainString() + " Dr");
            } else {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("₹ " + creditAmount.toPlainString() + " Cr");
            }
            // The customer remark fills the narration view.
            narrationView.setText(narration);
            if (wallet.getRechargeNumber() != null) {
                rechargeNumberView.setText(wallet.getRechargeNumber());
                rechargeNumberLayout.setVisibility(View.VISIBLE);
            }
            String transactionType = wallet.getTransactionType();
            // Each branch tests the type string against one code through ViewUtils2.isIntString,
            // and the codes are distinct, so the branch order does not change the result. Codes
            // 20, 23 and 24 all show the aeps label, 21 shares commission with 2, and 22 shares
            // surcharge with 6. Code 33 has no branch, and a type matching no branch leaves
            // transactionIdView with its layout text.
            if (ViewUtils2.isIntString(1, transactionType))
                transactionIdView.setText(R.string.recharge);
            else if (ViewUtils2.isIntString(2, transactionType))
                transactionIdView.setText(R.string.commission);
            else if (ViewUtils2.isIntString(3, transactionType))
                transactionIdView.setText(R.string.fund_request);
            else if (ViewUtils2.isIntString(4, transactionType))
                transactionIdView.setText(R.string.fund_transfer);
            else if (ViewUtils2.isIntString(5, transactionType))
                transactionIdView.setText(R.string.manual);
            else if (ViewUtils2.isIntString(6, transactionType))
                transactionIdView.setText(R.string.surcharge);
            else if (ViewUtils2.isIntString(7, transactionType))
                transactionIdView.setText(R.string.refund);
            else if (ViewUtils2.isIntString(8, transactionType))
                transactionIdView.setText(R.string.cashback);
            else if (ViewUtils2.isIntString(9, transactionType))
                transactionIdView.setText(R.string.refund_commission);
            else if (ViewUtils2.isIntString(10, transactionType))
                transactionIdView.setText(R.string.refund_surcharge);
            else if (ViewUtils2.isIntString(11, transactionType))
                transactionIdView.setText(R.string.dmt);
            else if (ViewUtils2.isIntString(12, transactionType))
                transactionIdView.setText(R.string.dmt_commission);
            else if (ViewUtils2.isIntString(13, transactionType))
                transactionIdView.setText(R.string.dmt_activation);
            else if (ViewUtils2.isIntString(14, transactionType))
                transactionIdView.setText(R.string.dmt_refund);
            else if (ViewUtils2.isIntString(15, transactionType))
                transactionIdView.setText(R.string.dmt_refund_commission);
            else if (ViewUtils2.isIntString(16, transactionType))
                transactionIdView.setText(R.string.account_activation);
            else if (ViewUtils2.isIntString(20, transactionType))
                transactionIdView.setText(R.string.aeps);
            else if (ViewUtils2.isIntString(23, transactionType))
                transactionIdView.setText(R.string.aeps);
            else if (ViewUtils2.isIntString(24, transactionType))
                transactionIdView.setText(R.string.aeps);
            else if (ViewUtils2.isIntString(21, transactionType))
                transactionIdView.setText(R.string.commission);
            else if (ViewUtils2.isIntString(22, transactionType))
                transactionIdView.setText(R.string.surcharge);
            else if (ViewUtils2.isIntString(25, transactionType))
                transactionIdView.setText(R.string.settlement);
            else if (ViewUtils2.isIntString(28, transactionType))
                transactionIdView.setText(R.string.aeps_credit);
            else if (ViewUtils2.isIntString(18, transactionType))
                transactionIdView.setText(R.string.online_payment);
            else if (ViewUtils2.isIntString(29, transactionType))
                transactionIdView.setText(R.string.shopping_payment);
            else if (ViewUtils2.isIntString(30, transactionType))
                transactionIdView.setText(R.string.internal_payment_transfer);
            else if (ViewUtils2.isIntString(31, transactionType))
                transactionIdView.setText(R.string.internal_payment_transfer_charges);
            else if (ViewUtils2.isIntString(32, transactionType))
                transactionIdView.setText(R.string.dmt_surcharge);
            else if (ViewUtils2.isIntString(17, transactionType))
                transactionIdView.setText(R.string.pan_application);
            else if (ViewUtils2.isIntString(19, transactionType))
                transactionIdView.setText(R.string.refund_recharge_payment);
            else if (ViewUtils2.isIntString(27, transactionType))
                transactionIdView.setText(R.string.uti_charges);
            else if (ViewUtils2.isIntString(26, transactionType))
                transactionIdView.setText(R.string.uti_charges_refund);
            else if (ViewUtils2.isIntString(34, transactionType))
                transactionIdView.setText(R.string.payment_gateway_charges);
            else if (ViewUtils2.isIntString(35, transactionType))
                transactionIdView.setText(R.string.matm_transaction);
            else if (ViewUtils2.isIntString(36, transactionType))
                transactionIdView.setText(R.string.matm_commission);
            else if (ViewUtils2.isIntString(37, transactionType))
                transactionIdView.setText(R.string.matm_surcharge);
            else if (ViewUtils2.isIntString(38, transactionType))
                transactionIdView.setText(R.string.cancellation_charges);
            else if (ViewUtils2.isIntString(39, transactionType))
                transactionIdView.setText(R.string.refer_income);
            else if (ViewUtils2.isIntString(41, transactionType))
                transactionIdView.setText(R.string.dmt_surcharge_refund);
            else if (ViewUtils2.isIntString(40, transactionType))
                transactionIdView.setText(R.string.shopping_payment_refund);
            else if (ViewUtils2.isIntString(42, transactionType))
                transactionIdView.setText(R.string.aeps_refund);
            else if (ViewUtils2.isIntString(43, transactionType))
                transactionIdView.setText(R.string.aeps_commission_refund);
            else if (ViewUtils2.isIntString(44, transactionType))
                transactionIdView.setText(R.string.aeps_surcharge_refund);
            else if (ViewUtils2.isIntString(45, transactionType))
                transactionIdView.setText(R.string.offer);

        }
    }

    /**
     * Up navigation runs onBackPressed first and then returns whatever the superclass reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
