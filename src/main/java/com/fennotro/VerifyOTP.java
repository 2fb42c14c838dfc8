/*
 * Verifies a phone number through Firebase phone authentication. onCreate starts verification of
 * "+91" plus the number from the intent, with a 60-second timeout, and passes the
 * OtpVerificationCallbacks built with this activity. The user types the six-digit code on the
 * in-app keyboard, and verifyOtp turns verificationId and that code into a PhoneAuthCredential and
 * signs in with FirebaseAuth. A resend repeats the verification request with resendToken, and
 * verifyInProgress is kept across activity recreation through the saved-state bundle.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a0;
import androidx.recyclerview.widget.PressEffect;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.concurrent.TimeUnit;

public class VerifyOTP extends AppCompatActivity implements SubmitListener {

    public static final int DEFAULT_VALUE = 0;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView resendText, countText;
    public LinearLayout resendLayout;

    /**
     * verificationId is passed to PhoneAuthProvider.getCredential in verifyOtp, together with the
     * typed code.
     */
    public String mobileNumber = "", verificationId;
    public final Long timeoutMillis = 60000L;
    /**
     * Set to true once verification has been requested, and saved under "key_verify_in_progress".
     */
    public boolean verifyInProgress = false;
    public FirebaseAuth auth;
    /**
     * Passed as the last argument of the resend call so that Firebase forces a new SMS for the
     * same number.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public OtpVerificationCallbacks callbacks;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    public VerifyOTP() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // Only the flag is restored here; Android calls onRestoreInstanceState again after
        // onStart, which assigns the same value a second time.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);

        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);

        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        // The callbacks must exist before the verifyPhoneNumber call below, which receives them.
        callbacks = new OtpVerificationCallbacks(VerifyOTP.this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");

            try {
                // An empty MobileNumber extra shows a toast and starts no verification, so
                // verifyInProgress stays false.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(VerifyOTP.this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    // Numbers are verified with the India country code
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, callbacks);
                    // Reached only when verifyPhoneNumber returned without throwing; an exception
                    // skips this line and is only printed.
                    verifyInProgress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PressEffect.apply(resendText);

        otpView.setOnTouchListener(new ConsumeTouchListener(7));

        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    public final void verifyOtp() {
        Boolean isValid = true;
        // Empty input and a wrong length show the same toast; the trimmed code must be exactly 6
        // characters.
        if (otpView.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(VerifyOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            isValid = false;
            AppUtils.showToast(VerifyOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (isValid) {
            PhoneAuthCredential credential;
            try {
                // If building the credential throws, the outer catch shows the invalid-OTP toast;
                // if starting sign-in throws, the inner catch only prints it.
                credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    // The Activity overload of addOnCompleteListener ties the listener to this
                    // activity, so it is removed when the activity stops.
                    auth.signInWithCredential(credential).addOnCompleteListener(VerifyOTP.this, new a0(this, 24));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    public void onResendCodeClick(View view) {
        try {
            // Uses the same "+91" prefix and 60-second timeout as the first request, plus
            // resendToken.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, callbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onRestoreInstanceState reads back.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }
}
