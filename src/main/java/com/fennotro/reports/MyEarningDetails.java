/*
 * Shows one earning record passed in through ten string extras on the launching intent. The detail
 * views are filled only when all ten extras are present. Otherwise only the two commission labels
 * get text, and every other view keeps its layout contents.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public class MyEarningDetails extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView ivOperator = findViewById(R.id.ivOperator);
        TextView tvNumber = findViewById(R.id.tvNumber);
        TextView tvOperator = findViewById(R.id.tvOperator);
        TextView tvCommission = findViewById(R.id.tvCommission);
        TextView tvAmount = findViewById(R.id.tvAmount);
        TextView tvTransactionId = findViewById(R.id.tvTransactionID);
        TextView tvDateTime = findViewById(R.id.tvDateTime);
        TextView tvCommissionLabel = findViewById(R.id.tvCommissionLabel);
        TextView tvOperatorName = findViewById(R.id.tvOperatorName);
        TextView tvServiceType = findViewById(R.id.tvServiceType);
        TextView tvTransactionId1 = findViewById(R.id.txtTransactionID);
        TextView tvAmount1 = findViewById(R.id.txtAmount);
        TextView tvCommission1 = findViewById(R.id.txtCommission);
        TextView tvCustomerName = findViewById(R.id.tvCustomerName);
        TextView tvCommissionLabel1 = findViewById(R.id.tvCommissionLabel1);

        // The first label carries a trailing colon and space; the second shows the bare word.
        tvCommissionLabel.setText(getResources().getString(R.string.commission) + ": ");
        tvCommissionLabel1.setText(getResources().getString(R.string.commission));

        Intent intent = getIntent();

        // Each extra should be a String: getStringExtra returns null for another type, and the
        // OperatorImage check below calls equals on its result.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("RechargeAmount") && intent.hasExtra("OperatorID") &&
                intent.hasExtra("TransactionID") && intent.hasExtra("Commission") && intent.hasExtra("OperatorName") &&
                intent.hasExtra("ServiceType") && intent.hasExtra("TransactionDate") && intent.hasExtra("CustomerName") &&
                intent.hasExtra("OperatorImage")) {

            // The image address is ApiEndpoints.BASE_URL with the OperatorImage value appended as
            // is, with no separator added between them.
            AppUtils.loadImage(this, ivOperator, ApiEndpoints.BASE_URL + intent.getStringExtra("OperatorImage") );
            tvNumber.setText(intent.getStringExtra("MobileNumber"));
            tvOperator.setText(intent.getStringExtra("OperatorName"));
            // The amount and the commission each appear in two views, both prefixed with the rupee
            // sign. The transaction ID likewise appears twice, once with the "Tx. ID. " prefix and
            // once without it.
            tvAmount.setText("\u20B9 " + intent.getStringExtra("RechargeAmount"));
            tvTransactionId.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            tvDateTime.setText(intent.getStringExtra("TransactionDate"));
            tvOperatorName.setText(intent.getStringExtra("OperatorName"));
            tvServiceType.setText(intent.getStringExtra("ServiceType"));
            tvTransactionId1.setText(intent.getStringExtra("TransactionID"));
            tvAmount1.setText("\u20B9 " + intent.getStringExtra("RechargeAmount"));
            tvCommission1.setText("\u20B9 " + intent.getStringExtra("Commission"));
            tvCustomerName.setText(intent.getStringExtra("CustomerName"));
            tvCommission.setText("\u20B9 " + intent.getStringExtra("Commission"));

            // The operator name is shown only when there is no operator image
            if(intent.getStringExtra("OperatorImage").equals(""))
                tvOperator.setVisibility(View.VISIBLE);
            else
                tvOperator.setVisibility(View.GONE);

        }
    }

    /**
     * Up navigation runs the back action first and then returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
