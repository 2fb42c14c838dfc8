/*
 * Collects an amount and a remark for a transfer to the retailer described by the intent extras,
 * and submits them. onCreate fills in the recipient details and starts downloading the profile
 * image. setWalletBalance writes the balance into a text view, which onTransferClick later parses
 * to check the amount. A status "1" reply sets RESULT_OK and finishes, which makes RTToRTTransfer
 * finish as well.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.WalletBalanceListener;
import com.fennotro.AppConfig;
import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class RTToRTTransferPayment extends AppCompatActivity implements WalletBalanceListener, ResponseListener {

    public ImageView photoView;
    public TextView businessNameView, retailerNameView, displayIdView, mobileView, walletBalanceView;
    public TextInputEditText amountInput, remarkInput;

    public String retailerId;

    @Override
    public final void setWalletBalance(String accountBalance, String lockedAmount) {
        walletBalanceView.setText(accountBalance);
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // The server's message is shown for both success and failure.
                AppUtils.showToast(RTToRTTransferPayment.this, message);

                if (status.equals("1")) {
                    setResult(RESULT_OK, new Intent(RTToRTTransferPayment.this, RTToRTTransfer.class));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer_payment);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoView = findViewById(R.id.ivPhoto);
        businessNameView = findViewById(R.id.tvBusinessName);
        retailerNameView = findViewById(R.id.tvRetailerName);
        displayIdView = findViewById(R.id.tvDisplayID);
        mobileView = findViewById(R.id.tvMobileNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        walletBalanceView = findViewById(R.id.tvWalletBalance);

        Intent intent = getIntent();
        // All six extras are required; if any is missing, the views stay blank and retailerId
        // stays null.
        if (intent.hasExtra("RetailerID") && intent.hasExtra("RetailerName") && intent.hasExtra("DisplayID")
                && intent.hasExtra("BusinessName") && intent.hasExtra("ProfileImage") && intent.hasExtra("MobileNumber")) {
            retailerId = intent.getStringExtra("RetailerID");
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            displayIdView.setText(intent.getStringExtra("DisplayID"));
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            mobileView.setText(intent.getStringExtra("MobileNumber"));
            retailerNameView.setText(intent.getStringExtra("RetailerName"));

            new com.anupkumarpanwar.scratchview.ImageDownloadTask(this, 1).execute(AppConfig.profileImagePath + intent.getStringExtra("ProfileImage"));
        }
        new androidx.appcompat.view.f(this, this, this, Boolean.FALSE, 7).m();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onTransferClick(View view) {
        BigDecimal amount, accountBalance;
        try {
            // Input that cannot be parsed, such as an empty field or "12a", becomes zero and is
            // then rejected as a missing amount.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        try {
            // Until the balance text holds a number it counts as zero, so any positive amount
            // fails the balance check.
            accountBalance = new BigDecimal(walletBalanceView.getText().toString().trim());
        } catch (Exception e) {
            accountBalance = BigDecimal.ZERO;
        }

        Boolean isValid = true;
        if (amount.compareTo(BigDecimal.ZERO) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(accountBalance) == 1) {
            isValid = false;
            AppUtils.showToast(RTToRTTransferPayment.this, getResources().getString(R.string.low_wallet_balance));
        } else if (ViewUtils2.inputTextEquals(remarkInput, "")) {
            isValid = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> parameters = new HashMap<>();
            // retailerId comes from the intent, and both the amount and the remark are sent
            // trimmed.
            parameters.put("retailer_id", AppUtils.encryptString(retailerId));
            ViewUtils2.putTrimmedInput(amountInput, parameters, "amount");
            parameters.put("remark", AppUtils.encryptString(remarkInput.getText().toString().trim()));
            new ApiRequest(RTToRTTransferPayment.this, this, ApiEndpoints.retailerTransferUrl, parameters, this, true).send();
        }
    }
}
