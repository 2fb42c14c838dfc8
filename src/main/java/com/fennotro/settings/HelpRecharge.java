/*
 * Menu screen with prepaid, postpaid, DTH and landline frames. Each frame gets a
 * RechargeHelpListener built with index 0, 1, 2 or 3 in that order, and up navigation acts as
 * back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class HelpRecharge extends AppCompatActivity {

    public FrameLayout prepaidFrame, postpaidFrame, dthFrame, landlineFrame;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        prepaidFrame = findViewById(R.id.prepaid_frame);
        postpaidFrame = findViewById(R.id.postpaid_frame);
        dthFrame = findViewById(R.id.dth_frame);
        landlineFrame = findViewById(R.id.landline_frame);

        // The index is what lets the shared listener class tell the frames apart, so each frame
        // needs a distinct value.
        prepaidFrame.setOnClickListener(new RechargeHelpListener(HelpRecharge.this, 0));
        postpaidFrame.setOnClickListener(new RechargeHelpListener(HelpRecharge.this, 1));
        dthFrame.setOnClickListener(new RechargeHelpListener(HelpRecharge.this, 2));
        landlineFrame.setOnClickListener(new RechargeHelpListener(HelpRecharge.this, 3));

        androidx.recyclerview.widget.PressEffect.apply(prepaidFrame, postpaidFrame, dthFrame, landlineFrame);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Going through onBackPressed makes the up arrow leave exactly as the back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
