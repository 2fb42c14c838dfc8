/*
 * Verifies a one-time code sent to an email address and, on success, continues to member
 * registration with the mobile number and email. onCreate reads the mobile number, reference
 * number and email from the intent, starts the resend countdown and connects an in-app keyboard to
 * the OTP field. Completing the code and pressing submit both reach verifyOtp, and tapping resend
 * calls onResendCodeClick. Each request sets currentState first, so onResponse can tell a resend
 * reply, which stores a new reference number and restarts the timer, from a verify reply.
 */
package com.fennotro.settings;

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
import com.fennotro.ConsumeTouchListener;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyEmailOTP extends AppCompatActivity implements SubmitListener, ResponseListener {
    public OtpView otpView;
    public LinearLayout resendLayout;
    public InAppKeyboard keyboard;
    /**
     * Filled from the intent only when all three extras are present; otherwise they stay empty.
     */
    public String mobileNumber = "", referenceNumber = "", emailId = "";
    public TextView resendOtpText, countText;
    /**
     * 60 seconds in milliseconds; onCreate shows it as 60 in countText.
     */
    public final Long timerDuration = 60000L;
    public enum TimerStatus { STARTED, STOPPED }
    /**
     * Tells onResponse which request a response belongs to; it is set just before each request
     * is sent.
     */
    public Integer currentState = 0;
    /**
     * currentState starts at 0, which matches neither state, so a response arriving before either
     * request is ignored.
     */
    public final Integer stateSendOtp = 1;
    public final Integer stateVerifyOtp = 2;
    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // compareTo compares the boxed values, not the object references.
            if (currentState.compareTo(stateSendOtp) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The new reference number replaces the one from the intent and is sent
                        // with the next verification.
                        referenceNumber = jsonObject.getString("reference_number");
                        startResendTimer();
                    } else {
                            AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState.compareTo(stateVerifyOtp) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            // On success, the mobile number and email are passed on, and finish()
                            // removes this screen from the back stack.
                            Intent intent = new Intent(this, MemberRegistration.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            intent.putExtra("EmailID", emailId);
                            startActivity(intent);
                            finish();
                        } else {
                            AppUtils.showToast(this, jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                            e.printStackTrace();
                            // On an exception, the user is asked to retry, and the entered code is
                            // left as it is.
                            AppUtils.showToast(this, "Unable to verify OTP. Please try again.");
                    }
            }
        }
    }

    public final void startResendTimer() {
        // Hides the resend link and shows the countdown layout; EmailOtpTimer, given the activity,
        // runs for timerDuration.
        resendOtpText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        final EmailOtpTimer timer = new EmailOtpTimer(this, timerDuration);
        timer.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendOtpText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("reference_number") && intent.hasExtra("EmailID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referenceNumber = intent.getStringExtra("reference_number");
            emailId = intent.getStringExtra("EmailID");
        }

        // Shows the duration in seconds, 60000 / 1000 = 60, before the timer starts.
        countText.setText(String.valueOf(timerDuration / 1000));
        startResendTimer();

        androidx.recyclerview.widget.PressEffect.apply(resendOtpText);

        otpView.setOnTouchListener(new ConsumeTouchListener(8));
        // The keyboard gets the OTP view's input connection, so its key presses are typed into
        // that field.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // Filling in all digits triggers verification without a submit press.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs.
     */
    public void onResendCodeClick(View v) {
        HashMap<String, String> parameters = new HashMap<>();
        // Only the email is sent; the timer restarts only once a success reply arrives.
        parameters.put("email", AppUtils.encryptString(emailId));
        currentState = stateSendOtp;
        ApiRequest helper = new ApiRequest(this, VerifyEmailOTP.this, ApiEndpoints.sendEmailOtp, parameters, VerifyEmailOTP.this, Boolean.TRUE);
        helper.send();
    }

    public final void verifyOtp() {
        Boolean b = true;
        // Both checks show the same message. An empty field would also fail the length rule, so
        // only exactly 6 characters after trimming pass: "12345" is rejected and "123456" is sent.
        if (otpView.getText().toString().trim().equals("")) {
            b = false;
            AppUtils.showToast(VerifyEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            b = false;
            AppUtils.showToast(VerifyEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if (b) {
            HashMap<String, String> parameters = new HashMap<>();
            // The code, reference number and email are each passed through AppUtils.encryptString.
            parameters.put("otp", AppUtils.encryptString(otpView.getText().toString().trim()));
            parameters.put("reference_number", AppUtils.encryptString(referenceNumber));
            parameters.put("email", AppUtils.encryptString(emailId));
            // Set before send() so the reply is routed to the verify branch.
            currentState = stateVerifyOtp;
            ApiRequest helper = new ApiRequest(this, VerifyEmailOTP.this, ApiEndpoints.verifyEmailOtp, parameters, VerifyEmailOTP.this, Boolean.TRUE);
            helper.send();
        }
    }
}
