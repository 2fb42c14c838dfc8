/*
 * Displays one fund request handed over by the launching Intent as string extras, filling labels
 * and values once in onCreate with no network call or later update. All ten extras must be present
 * for anything to be filled. The Status extra chooses the status text, its colour, the label for
 * the process date and whether two of the views are hidden, and the up arrow behaves like back.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

public class FundRequestDetails extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_details);

        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        TextView txtAmount, txtTransactionNumber, txtFromBank, txtToBank, txtStatus;
        TextView txtRequestDate, txtPaymentMode, txtProcessDate, txtPaymentDate, txtRemark;
        TextView txtPaymentModeLabel, txtProcessDateLabel, txtPaymentDateLabel, txtRemarkLabel;
        View relativeLayout, viewBar;

        txtAmount = findViewById(R.id.tvAmount);
        txtTransactionNumber = findViewById(R.id.tvTransactionNumber);
        txtFromBank = findViewById(R.id.tvFromBank);
        txtToBank = findViewById(R.id.tvToBank);
        txtStatus = findViewById(R.id.tvStatus);
        txtRequestDate = findViewById(R.id.tvRequestDate);
        txtPaymentMode = findViewById(R.id.tvPaymentMode);
        txtPaymentDate = findViewById(R.id.tvPaymentDate);
        txtProcessDate = findViewById(R.id.tvApprovedDate);
        relativeLayout = findViewById(com.payu.ui.R.id.relativeLayout);
        txtRemark = findViewById(R.id.tvRemark);

        txtPaymentModeLabel = findViewById(R.id.tvPaymentModeLabel);
        txtPaymentDateLabel = findViewById(R.id.tvPaymentDateLabel);
        txtProcessDateLabel = findViewById(R.id.tvApprovedDateLabel);
        txtRemarkLabel = findViewById(R.id.tvRemarkLabel);

        viewBar = findViewById(com.payu.ui.R.id.view);

        Intent intent = getIntent();

        // The check is all-or-nothing: one missing key leaves every field, amount and status
        // included, with whatever the layout defines.
        if ((intent.hasExtra("TransactionNumber")) && (intent.hasExtra("Amount")) && (intent.hasExtra("FromBank"))
                && (intent.hasExtra("ToBank")) && (intent.hasExtra("Status")) && (intent.hasExtra("RequestDate"))
                && (intent.hasExtra("PaymentMode")) && (intent.hasExtra("ProcessDate"))
                && (intent.hasExtra("Remark")) && (intent.hasExtra("PaymentDate"))) {

            // The rupee sign is written inline, so an Amount of 500 shows as ₹ 500; the value is
            // displayed as given, with no rounding.
            txtAmount.setText("₹ " + intent.getStringExtra("Amount"));
            txtTransactionNumber.setText("Tx. No. " + intent.getStringExtra("TransactionNumber"));
            txtFromBank.setText(intent.getStringExtra("FromBank"));
            txtToBank.setText(intent.getStringExtra("ToBank"));
            txtRequestDate.setText(intent.getStringExtra("RequestDate"));
            txtPaymentMode.setText(intent.getStringExtra("PaymentMode"));
            txtPaymentDate.setText(intent.getStringExtra("PaymentDate"));
            txtRemark.setText(intent.getStringExtra("Remark"));
            txtPaymentModeLabel.setText(getResources().getString(R.string.payment_mode) + ":");
            txtPaymentDateLabel.setText(getResources().getString(R.string.payment_date) + ":");
            txtRemarkLabel.setText(getResources().getString(R.string.remark) + ":");

            // ProcessDate is written only for approved and rejected requests, each with its own
            // label. Status is compared through ViewUtils2.isIntString against one code per
            // branch; a value matching none leaves the status text, its colour and the process
            // date unset while every view stays visible.
            String ProcessDate = intent.getStringExtra("ProcessDate");

            // Status codes: 2 approved, 3 rejected, 1 processing, 4 failed
            if (ViewUtils2.isIntString(2, intent.getStringExtra("Status"))) {
                txtStatus.setTextColor(getResources().getColor(R.color.green));
                txtStatus.setText(R.string.approved);
                txtProcessDateLabel.setText(getResources().getString(R.string.approved_date) + ":");
                txtProcessDate.setText(ProcessDate);
            }
            else if (ViewUtils2.isIntString(3, intent.getStringExtra("Status"))) {
                txtStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                txtStatus.setText(R.string.rejected);
                txtProcessDateLabel.setText(getResources().getString(R.string.rejected_date) + ":");
                txtProcessDate.setText(ProcessDate);
            } else if (ViewUtils2.isIntString(1, intent.getStringExtra("Status"))) {
                txtStatus.setTextColor(getResources().getColor(R.color.yellow));
                txtStatus.setText(R.string.processing);
                // For processing and failed requests the views found as relativeLayout and viewBar
                // are hidden, and the process date is never written.
                relativeLayout.setVisibility(View.GONE);
                viewBar.setVisibility(View.GONE);
            } else if (ViewUtils2.isIntString(4, intent.getStringExtra("Status"))) {
                txtStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                txtStatus.setText(R.string.failed);
                relativeLayout.setVisibility(View.GONE);
                viewBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * As in the commission report, the up arrow enabled in onCreate acts as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
