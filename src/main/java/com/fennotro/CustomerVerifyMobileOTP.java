/*
 * Verifies a mobile number through Firebase phone authentication. On start it asks Firebase to
 * send a code to the +91-prefixed number from the intent. When the user enters six characters, it
 * builds a credential from the stored verification id and signs in with it. Firebase events flow
 * to an OtpVerificationCallbacks2 built with this activity, and sign-in completion goes to a
 * MultiRoleHandler built with it and the value 22. A flag recording that verification was started
 * survives activity recreation.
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

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.concurrent.TimeUnit;

public class CustomerVerifyMobileOTP extends AppCompatActivity implements SubmitListener {

    public static final int DEFAULT_STATE = 0;
    public String mobileNumber = "";
    public final Long timerDuration = 60000L;
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendOtpText, countdownText;
    private TimerStatus timerStatus = TimerStatus.STARTED;
    /**
     * Set once verifyPhoneNumber has been called without throwing, and saved and restored under
     * key_verify_in_progress.
     */
    public boolean verifyInProgress = false;
    public String referCode = "";

    /**
     * Paired with the typed code by getCredential, so it must hold an id before verifyOtp runs.
     */
    public String verificationId;
    public FirebaseAuth firebaseAuth;
    /**
     * Passed to the resend call so Firebase sends a fresh code for the same number.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public OtpVerificationCallbacks2 verificationCallbacks;

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    public final void verifyOtp() {
        Boolean cancel = false;

        // A value that is empty or not six characters after trimming, for example "12345", gets a
        // toast and no Firebase call.
        if (otpView.getText().toString().trim().equals("")) {
            cancel = true;
            AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (!cancel) {
            try {
                // An exception from building the credential is logged and shown to the user as an
                // invalid OTP.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                signInWithPhoneAuthCredential(credential);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        try {
            // Passing this activity scopes the completion listener to its lifecycle. The
            // MultiRoleHandler receives this activity and 22.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new MultiRoleHandler(CustomerVerifyMobileOTP.this, 22));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_otp);

        // Restores verifyInProgress from the saved state before the views and the new verification
        // request are set up.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countdownText = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks2(CustomerVerifyMobileOTP.this);

        Intent intent = getIntent();
        // Without both extras, no verification request is sent.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");

            try {
                if (!TextUtils.isEmpty(mobileNumber)) {
                    // The number gets a fixed +91 prefix, so "9876543210" becomes "+919876543210".
                    // An empty number shows a toast and sends nothing.
                    startPhoneNumberVerification("+91" + mobileNumber);
                } else {
                    AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        androidx.recyclerview.widget.PressEffect.apply(resendOtpText);
        otpView.setOnTouchListener(new ConsumeTouchListener(1));
        // The in-app keyboard writes through the OTP view's input connection and calls onSubmit on
        // submit, which runs verifyOtp.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new androidx.appcompat.app.a0(this, 19));
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        try {
            // The code times out after 60 seconds, and the activity argument scopes the callbacks
            // to this activity.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    phoneNumber,
                    60L,
                    TimeUnit.SECONDS,
                    CustomerVerifyMobileOTP.this,
                    verificationCallbacks
            );
            verifyInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // This is the same request as the first send plus the token, so the resend applies to
            // the earlier verification.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    phoneNumber,
                    60L,
                    TimeUnit.SECONDS,
                    CustomerVerifyMobileOTP.this,
                    verificationCallbacks,
                    token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResendCodeClick(View v) {
        resendVerificationCode("+91" + mobileNumber, resendToken);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    public enum TimerStatus {
        STARTED,
        STOPPED
    }
}
