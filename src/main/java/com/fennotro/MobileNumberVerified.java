/*
 * Takes the mobile number and refer code passed into this verified-number screen and forwards them
 * to the email verification screen when Next is pressed.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class MobileNumberVerified extends AppCompatActivity {

    public String mobileNumber = "", referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        Button btnNext = findViewById(R.id.btnNext);
        androidx.recyclerview.widget.PressEffect.apply(btnNext);

        Intent intent = getIntent();
        // Both extras are read only when both are present; otherwise both fields keep their ""
        // defaults.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    /**
     * Forwards the two values as they are, then finishes so that going back skips this screen.
     */
    public void onNextClick(View view){
        Intent intent = new Intent(this, CustomerEmailVerification.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("ReferCode", referCode);
        startActivity(intent);
        finish();
    }
}
