/*
 * Verifies a phone number by SMS code during registration. onCreate starts phone verification for
 * the Mobile extra with a +91 prefix and a 60-second timeout, using a callbacks object built from
 * this activity; verifyOtp and onResendCodeClick read verificationId and resendToken. Digits come
 * through an in-app keyboard bound to the OTP view's input connection, and its submit runs
 * verifyOtp, which needs six characters and signs in with a credential made from verificationId
 * and the code. verifyInProgress survives recreation through the saved-state bundle.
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

public class UserRegVerifyOTP extends AppCompatActivity implements SubmitListener {

    public static final int DEFAULT_CODE = 0;

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendTextView, countTextView;

    public FirebaseAuth firebaseAuth;
    public OtpVerificationCallbacks3 verificationCallbacks;
    public String verificationId, mobileNumber;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public final Long resendTimeoutMillis = 60000L;
    public boolean verifyInProgress = false;
    public enum TimerStatus { STARTED, STOPPED }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg_verify_otp);

        // The flag is restored early, but onCreate sets it to true again whenever it starts
        // verification below.
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendTextView = findViewById(R.id.tvResendOTP);
        countTextView = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks3(this);

        Intent intent = getIntent();
        // All three extras must be present; if any one is missing, no verification starts.
        if (intent.hasExtra("Name") && intent.hasExtra("Email") && intent.hasExtra("Mobile")) {
            intent.getStringExtra("Name");
            intent.getStringExtra("Email");
            mobileNumber = intent.getStringExtra("Mobile");

            try {
                // An empty number shows a toast and leaves verifyInProgress unchanged.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    try {
                        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber,
                                60L, TimeUnit.SECONDS, this, verificationCallbacks);
                        verifyInProgress = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        androidx.recyclerview.widget.PressEffect.apply(resendTextView);
        otpView.setOnTouchListener(new ConsumeTouchListener(3));

        // The in-app keyboard writes through this connection, so its keys go straight into the OTP
        // view.
        InputConnection connection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new MultiRoleHandler(this, 25));
    }

    public void onResendCodeClick(View view) {
        String phone = mobileNumber;
        try {
            // Sends the code again to the same +91 number with a 60-second timeout, passing the
            // stored resendToken.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phone,
                    60L, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean valid;
        // An empty code and one of the wrong length get the same toast; for example, "12345" has 5
        // characters and is rejected.
        if (otpView.getText().toString().trim().equals("")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else valid = true;

        if (valid) {
            String verificationCode = verificationId;
            String otp = otpView.getText().toString().trim();

            try {
                // verificationId is used as currently held; the sign-in result is handled by the
                // listener attached below.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationCode, otp);
                try {
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new com.airbnb.lottie.network.b(this, 25));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onRestoreInstanceState reads back.
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public void onSubmit() {
        verifyOtp();
    }
}
