/*
 * Displays one credit or debit row passed in the intent as a HashMap under the Details extra,
 * using the keys that MemberCreditDebit builds for each row. The status decides both the word and
 * its colour, and the amount is prefixed with the rupee string resource.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.pay1wallet.R;

import java.util.HashMap;

public class MemberCreditDebitDetails extends AppCompatActivity {

    public TextView memberName, amount, date, status, memberId, remark, businessName, mobileNumber;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit_details);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberId = findViewById(R.id.tvMemberID);
        remark = findViewById(R.id.tvRemark);
        memberName = findViewById(R.id.tvMemberName);
        amount = findViewById(R.id.tvAmount);
        date = findViewById(R.id.tvDate);
        status = findViewById(R.id.tvStatus);
        businessName = findViewById(R.id.txtBusinessName);
        mobileNumber = findViewById(R.id.txtMobileNumber);
        // The business name, mobile number and mark-paid button start hidden and nothing here
        // shows them again.
        Button markPaid = findViewById(R.id.btnMarkPaid);
        businessName.setVisibility(View.GONE);
        mobileNumber.setVisibility(View.GONE);
        markPaid.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            // Without the Details extra every text view keeps its layout default.
            HashMap<String, String> data = (HashMap<String, String>) intent.getSerializableExtra("Details");

            memberName.setText(data.get("member_name"));
            date.setText(data.get("date"));
            // The amount is already formatted as plain text, so only the currency symbol and a
            // space are added.
            amount.setText(getResources().getString(R.string.rupee) + " " + data.get("amount"));

            String statusValue = data.get("status");
            // Only the exact text "1" counts as a credit in green; any other value is shown as a
            // debit in dark red.
            if (statusValue.equals("1")) {
                status.setText(R.string.credit);
                status.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                status.setText(R.string.debit);
                status.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
            }

            memberId.setText(data.get("member_id"));
            remark.setText(data.get("remark"));
            // These two are filled even though their views stay hidden.
            businessName.setText(data.get("business_name"));
            mobileNumber.setText(data.get("mobile_number"));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
