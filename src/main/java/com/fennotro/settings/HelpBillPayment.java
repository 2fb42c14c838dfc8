/*
 * Screen with electricity and insurance frames, each wired to a BillPaymentHelpListener with index
 * 0 or 1, plus a text view showing the help_str resource. Up navigation acts as back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class HelpBillPayment extends AppCompatActivity {

    public FrameLayout electricityFrame, insuranceFrame;
    public TextView helpText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);

        getSupportActionBar().setTitle(R.string.bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        electricityFrame = findViewById(R.id.electricity_frame);
        insuranceFrame = findViewById(R.id.insurance_frame);
        helpText = findViewById(R.id.tvHelp);

        // The index passed in is what lets the shared BillPaymentHelpListener class tell the two
        // frames apart.
        electricityFrame.setOnClickListener(new BillPaymentHelpListener(HelpBillPayment.this, 0));
        insuranceFrame.setOnClickListener(new BillPaymentHelpListener(HelpBillPayment.this, 1));

        String text = getResources().getString(R.string.help_str);
        helpText.setText(text);

        androidx.recyclerview.widget.PressEffect.apply(electricityFrame, insuranceFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
