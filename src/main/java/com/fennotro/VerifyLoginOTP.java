/*
 * Checks the login mobile number with Firebase phone authentication. On start, when MobileNumber
 * and Password extras are present, verification begins for the number with a +91 prefix, and its
 * events go to a VerifyLoginOtpCallbacks bound to this activity. submitOtp builds a credential
 * from verificationId and the typed six-character code, then signs in through FirebaseAuth with a
 * MultiRoleHandler as the completion listener. The resend click starts verification again with
 * resendToken. verifyInProgress is saved and restored when the activity is recreated.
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

import androidx.annotation.NonNull;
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

/**
 * Acts as the in-app keyboard's SubmitListener, so its submit key runs the same check as a
 * completed OTP entry.
 */
public class VerifyLoginOTP extends AppCompatActivity implements SubmitListener {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    /**
     * verificationId and resendToken are read here but not assigned in this class; they must be
     * set before submitOtp or a resend can use them.
     */
    public String verificationId, mobileNumber = "", password = "";
    public boolean verifyInProgress = false;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public LinearLayout resendLayout;
    public TextView resendText, countText;
    /**
     * Built in onCreate with this activity and reused for both the first verification and every
     * resend.
     */
    public VerifyLoginOtpCallbacks verificationCallbacks;
    public FirebaseAuth auth;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    public final Long resendTimeoutMillis = 60000L;
    public static final int INITIAL_STATUS = 0;

    public VerifyLoginOTP() {
    }

    @Override
    public void onSubmit() {
        submitOtp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        // Restores verifyInProgress before the intent is read; the framework calls
        // onRestoreInstanceState again after onStart and sets the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        verificationCallbacks = new VerifyLoginOtpCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("Password")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");

            try {
                if (!TextUtils.isEmpty(mobileNumber)) {
                    // A mobile of "9876543210" becomes "+919876543210" and gets a 60-second
                    // timeout; an empty number shows an invalid-number toast instead.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, verificationCallbacks);
                    // Set only when the verification call returns without throwing.
                    verifyInProgress = true;
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        androidx.recyclerview.widget.PressEffect.apply(resendText);

        otpView.setOnTouchListener(new ConsumeTouchListener(5));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(VerifyLoginOTP.this);

        otpView.setOtpCompletionListener(otp -> submitOtp());
    }

    public void submitOtp() {
        Boolean isVerify = false;
        if (otpView.getText().toString().trim().equals("")) {
            AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            isVerify = true;
        }

        if (isVerify) {
            try {
                // An exception while building the credential shows the invalid-OTP toast; one from
                // starting sign-in is only logged and shows nothing.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    auth.signInWithCredential(credential)
                            .addOnCompleteListener(VerifyLoginOTP.this, new MultiRoleHandler(this, 26));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            }
        }
    }

    public void onResendCodeClick(View view) {
        try {
            // Resends with the same prefix, timeout and callbacks, and passes resendToken to
            // Firebase for the repeat request.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key that onSaveInstanceState writes; false when the key is absent.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
