/*
 * Shows the outcome of a recharge using values passed in the starting Intent: the operator and
 * service images, number, amount, transaction ID, operator reference and message, plus a status
 * banner. onCreate binds the views and fills them only when all ten expected extras are present.
 * It then picks one of four colour-and-icon schemes from the status string. Nothing is fetched or
 * stored here apart from the two image loads.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public class RechargeResponse extends AppCompatActivity {

    /**
     * Coloured strip whose background follows the status colour chosen below.
     */
    public View statusView;
    public ImageView statusIcon, operatorImage, serviceImage;
    public TextView operatorText, numberText, amountText, statusText, serviceText, operatorReferenceText, transactionIdText, messageText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_response);
        statusView = findViewById(R.id.view);
        statusIcon = findViewById(R.id.ivStatus);
        operatorImage = findViewById(R.id.ivOperator);
        operatorText = findViewById(R.id.tvOperator);
        numberText = findViewById(R.id.tvNumber);
        amountText = findViewById(R.id.tvAmount);
        statusText = findViewById(R.id.tvStatus);
        serviceImage = findViewById(R.id.ivServiceImage);
        serviceText = findViewById(R.id.tvService);
        operatorReferenceText = findViewById(R.id.tvOperatorReference);
        messageText = findViewById(R.id.tvMessage);
        transactionIdText = findViewById(R.id.tvTransactionID);

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, for example "op_ref", the whole
        // block is skipped and every view keeps its layout default, so the screen is left unfilled
        // rather than partly filled.
        if (intent.hasExtra("status") && intent.hasExtra("operator_image")
                && intent.hasExtra("operator") && intent.hasExtra("number")
                && intent.hasExtra("amount") && intent.hasExtra("txn_id")
                && intent.hasExtra("service_image") && intent.hasExtra("service")
                && intent.hasExtra("op_ref") && intent.hasExtra("message")) {
            int color;

            // Only the file name travels in the extras. The full image address is the matching
            // base URL from ApiEndpoints with that name appended.
            AppUtils.loadImage(this, operatorImage, ApiEndpoints.operatorImageBaseUrl + intent.getStringExtra("operator_image"));
            AppUtils.loadImage(this, serviceImage, ApiEndpoints.serviceImageBaseUrl + intent.getStringExtra("service_image"));
            operatorText.setText(intent.getStringExtra("operator"));
            numberText.setText(intent.getStringExtra("number"));
            amountText.setText(intent.getStringExtra("amount"));
            transactionIdText.setText(intent.getStringExtra("txn_id"));
            serviceText.setText(intent.getStringExtra("service"));
            operatorReferenceText.setText(intent.getStringExtra("op_ref"));
            messageText.setText(intent.getStringExtra("message"));

            // The status string is tested against 1, 2 and 3 in that order through
            // ViewUtils2.isIntString. The first match wins, and anything else falls to the grey
            // unknown branch.
            String status = intent.getStringExtra("status");
            if (ViewUtils2.isIntString(1, status)) {
                // Each branch applies one colour to the status text, the strip background and the
                // icon tint, so the three always match. Only the label and the icon drawable
                // differ between branches.
                color = ContextCompat.getColor(this, R.color.green);
                statusText.setTextColor(color);
                statusText.setText(R.string.success);
                statusView.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_check);
            } else if (ViewUtils2.isIntString(2, status)) {
                color = ContextCompat.getColor(this, android.R.color.holo_red_dark);
                statusText.setTextColor(color);
                statusText.setText(R.string.failed);
                statusView.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
            } else if (ViewUtils2.isIntString(3, status)) {
                color = ContextCompat.getColor(this, R.color.yellow);
                statusText.setTextColor(color);
                statusText.setText(R.string.pending);
                statusView.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
            } else {
                // Fallback for any status that matched none of 1, 2 or 3.
                color = ContextCompat.getColor(this, R.color.gray);
                statusText.setTextColor(color);
                statusText.setText(R.string.unknown);
                statusView.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_error_24);
            }
        }
    }

}
