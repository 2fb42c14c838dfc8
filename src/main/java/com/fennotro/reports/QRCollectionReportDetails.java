/*
 * Shows the details of one QR collection transaction, passed in through the starting Intent as a
 * serialized QRCollection extra, by filling seven text views once in onCreate; nothing is reloaded
 * afterwards.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennotro.data.QRCollection;

import in.pay1wallet.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QRCollectionReportDetails extends androidx.appcompat.app.AppCompatActivity {

    public TextView amountView, transactionDateView, transactionIdView, upiReferenceView, customerNameView, businessNameView, displayIdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report_details);

        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        upiReferenceView = findViewById(R.id.tvUPIReferenceNumber);
        customerNameView = findViewById(R.id.tvCustomerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        displayIdView = findViewById(R.id.tvDisplayID);

        Intent intent = getIntent();
        // Without the extra, every detail view keeps whatever text the layout gives it.
        if (intent.hasExtra("QRCollection")) {
            QRCollection transaction = (QRCollection) intent.getSerializableExtra("QRCollection");

            // A non-zero amount loses its trailing zeros and prints without an exponent, so
            // "150.50" shows as 150.5 and "1500.00" as 1500 rather than 1.5E+3.
            BigDecimal amount;
            // A null or non-numeric amount makes the constructor throw, so the view falls back to
            // showing 0.
            try {
                amount = new BigDecimal(transaction.getAmount());
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }
            // A zero amount is shown as a plain "0" regardless of its scale
            amountView.setText((amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());

            // The server time in "yyyy-MM-dd HH:mm:ss" is rewritten day first on a 12-hour clock
            // with a marker, so 14:05:09 becomes 02:05:09 PM; a null or unparseable value leaves
            // the view set to an empty string.
            String tDate = "";
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transaction.getTransactionDate());
                tDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(date);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            transactionDateView.setText(tDate);

            transactionIdView.setText(transaction.getTransactionID());

            upiReferenceView.setText(transaction.getUpiReferenceNumber());

            customerNameView.setText(transaction.getCustomerName());

            businessNameView.setText(transaction.getBusinessName());

            displayIdView.setText(transaction.getDisplayID());
        }
    }

    /**
     * Up navigation runs the back action, which closes this screen, and then returns the base
     * class result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
