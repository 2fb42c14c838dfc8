/*
 * Activity that confirms a mobile number through Firebase phone authentication. onCreate requests
 * a code for "+91" followed by the MobileNumber extra, and PhoneVerificationCallbacks receives the
 * outcome. The user types the code on the in-app keyboard, whose submit calls verifyOtp; verifyOtp
 * builds a credential from verificationId and signs in, handing the result to
 * OtpCompletionHandler. verificationId must already hold a value when verifyOtp runs, and
 * onResendCodeClick passes resendToken for a repeat request. verifyInProgress survives activity
 * recreation through the saved-instance Bundle.
 */
package com.fennotro.settings;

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
import com.fennotro.ConsumeTouchListener;
import com.fennotro.data.AppUtils;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.concurrent.TimeUnit;

public class VerifyFirebaseMobileOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public String mobileNumber = "";
    public LinearLayout resendLayout;
    public TextView resendText, countText;

    public FirebaseAuth firebaseAuth;
    public PhoneVerificationCallbacks verificationCallbacks;
    /**
     * Paired with the typed code in getCredential; verifyOtp uses whatever this holds at that
     * moment.
     */
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public final Long timeoutMillis = 60000L;

    public static final int DEFAULT_VALUE = 0;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    /**
     * Set true once a verification request has been issued without throwing, and saved and
     * restored under key_verify_in_progress.
     */
    public boolean verifyInProgress = false;

    public VerifyFirebaseMobileOTP() {
    }

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    public final void verifyOtp() {
        Boolean otp = true;
        // A blank code, or one whose trimmed length is not 6, shows a toast and refocuses without
        // contacting Firebase. For example, "12345" fails, while " 123456 " passes after trimming.
        if (otpView.getText().toString().trim().equals("")) {
            otp = false;
            AppUtils.showToast(VerifyFirebaseMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            otp = false;
            AppUtils.showToast(VerifyFirebaseMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (otp) {
            try {
                // The entered code is paired with verificationId. An exception from starting sign-in
                // is printed and swallowed; one from building the credential is printed and the
                // user is shown the invalid-OTP toast.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    // Passing the activity scopes the listener to it, so the Tasks API removes it
                    // when the activity stops.
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new OtpCompletionHandler(this, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VerifyFirebaseMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_firebase_mobile_otp);

        // Restores verifyInProgress before the request below, which sets it to true again if a
        // request is made.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new PhoneVerificationCallbacks(this);

        Intent intent = getIntent();
        // Without the MobileNumber extra no code is requested, and mobileNumber stays empty for
        // any later resend.
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                if(TextUtils.isEmpty(mobileNumber)){
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    String phoneNumber = "+91" + mobileNumber;
                    PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();
                    // Requests a code with a 60-second timeout; the activity argument ties the
                    // callbacks to this activity's lifecycle.
                    phoneAuthProvider.verifyPhoneNumber(
                            phoneNumber,
                            60L,
                            TimeUnit.SECONDS,
                            this,
                            this.verificationCallbacks
                    );
                    verifyInProgress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        androidx.recyclerview.widget.PressEffect.apply(resendText);
        otpView.setOnTouchListener(new ConsumeTouchListener(9));

        // Connects the custom keyboard to otpView's input connection so its keys edit the OTP
        // field, and its submit reaches onSubmit on this activity.
        InputConnection inputConnection =
                otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new ResultHolder((Object) this));
    }

    public void onResendCodeClick(View view) {
        String phoneNumber = "+91" + mobileNumber;

        try {
            PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();
            // Same request as in onCreate but with resendToken, so Firebase treats it as a resend.
            // verifyInProgress is not changed here, and failures are only printed.
            phoneAuthProvider.verifyPhoneNumber(
                    phoneNumber,
                    60L,
                    TimeUnit.SECONDS,
                    this,
                    verificationCallbacks,
                    resendToken
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads false when the key is absent, because Bundle.getBoolean defaults to false.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
