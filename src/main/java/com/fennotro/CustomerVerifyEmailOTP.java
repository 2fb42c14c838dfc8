/*
 * Checks a six-digit email OTP on the device against the code received in the launching intent,
 * then opens Registration with the mobile number, email and refer code. Input comes from an in-app
 * keyboard wired into the OTP view's input connection, and its submit action runs the same check.
 * A resend sends the email to the OTP endpoint again. A successful reply replaces the expected
 * code and restarts the 60-second resend timer.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.mukesh.OtpView;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerVerifyEmailOTP extends AppCompatActivity implements SubmitListener, ResponseListener {

    public static final int requestCode = 0;

    public static final int DEFAULT_STATE = 0;
    public String mobileNumber = "";
    /**
     * The code the typed OTP must equal. Each successful resend overwrites it, so an earlier code
     * stops matching.
     */
    public String expectedOtp = "";
    public String emailId = "";
    /**
     * 60000 ms, that is 60 seconds, matching the "60" written into the countdown text before the
     * first timer starts.
     */
    public final Long timerDuration = 60000L;
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendOtpText, countdownText;
    private TimerStatus timerStatus = TimerStatus.STARTED;
    public String referCode = "";

    @Override
    public final void onSubmit() {
        checkOtpAndProceed();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getString("status").equals("1")) {

                    expectedOtp = responseObj.getString("otp");
                    startResendTimer();

                } else {
                    AppUtils.showToast(CustomerVerifyEmailOTP.this, responseObj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the resend link and shows the countdown layout, then hands this activity and the
     * 60-second duration to a fresh EmailOtpResendTimer.
     */
    public final void startResendTimer() {
        resendOtpText.setVisibility(View.GONE);
        timerStatus = TimerStatus.STARTED;
        resendLayout.setVisibility(View.VISIBLE);

        EmailOtpResendTimer customCountDownTimer = new EmailOtpResendTimer(this, timerDuration);
        customCountDownTimer.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countdownText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All four extras are required; if any is missing, the fields stay empty and the expected
        // code is an empty string.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            expectedOtp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
            referCode = intent.getStringExtra("ReferCode");
        }

        countdownText.setText("60");
        startResendTimer();
        androidx.recyclerview.widget.PressEffect.apply(resendOtpText);
        otpView.setOnTouchListener(new ConsumeTouchListener(0));
        // The OTP view's own input connection is given to the in-app keyboard, so keys typed there
        // are written into the OTP view. Submit on that keyboard calls onSubmit.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new com.airbnb.lottie.network.d(this, 19));
    }

    public void onResendCodeClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // The email goes through AppUtils.encryptString before being sent as the email parameter.
        params.put("email", AppUtils.encryptString(emailId));
        new ApiRequest(CustomerVerifyEmailOTP.this, CustomerVerifyEmailOTP.this, ApiEndpoints.SEND_EMAIL_OTP, params, CustomerVerifyEmailOTP.this, true).send();
    }

    public final void checkOtpAndProceed() {
        Boolean cancel = false;

        // A value that is empty or not exactly six characters after trimming, for example "12345",
        // shows a toast and stops before any comparison.
        if (otpView.getText().toString().trim().equals("")) {
            cancel = true;
            AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(CustomerVerifyEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (!cancel) {
            // The check is local string equality with expectedOtp, and no server request is made.
            // A mismatch marks the view with an error and stays on this screen.
            if (!otpView.getText().toString().trim().equals(expectedOtp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(CustomerVerifyEmailOTP.this, Registration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                intent.putExtra("ReferCode", referCode);
                startActivity(intent);
                finish();
            }
        }
    }

    public enum TimerStatus {
        STARTED,
        STOPPED
    }
}
