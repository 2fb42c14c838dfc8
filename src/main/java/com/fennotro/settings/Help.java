/*
 * Menu screen with two tappable frames, recharge and bill payment. Each frame hands its click to a
 * HelpNavigationListener built with index 0 or 1, and up navigation acts as back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class Help extends AppCompatActivity {

    public FrameLayout rechargeFrame, billPaymentFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        rechargeFrame = findViewById(R.id.recharge_frame);
        billPaymentFrame = findViewById(R.id.bill_payment_frame);

        // The index is what lets one listener class tell the two frames apart, so each frame needs
        // its own value.
        rechargeFrame.setOnClickListener(new HelpNavigationListener(Help.this, 0));
        billPaymentFrame.setOnClickListener(new HelpNavigationListener(Help.this, 1));
        androidx.recyclerview.widget.PressEffect.apply(rechargeFrame, billPaymentFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
