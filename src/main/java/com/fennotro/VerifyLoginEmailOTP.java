/*
 * Checks an emailed OTP as a login step. On start, when MobileNumber, Password and Email extras
 * are all present, it asks the server to send an OTP to the encrypted email. A status "1" reply
 * stores the returned code and starts a ResendCountDownTimer, and the resend click repeats the
 * same request and path. The OTP field takes input from an in-app keyboard, and both keyboard
 * submit and a completed entry call submitOtp. A six-character code that equals the stored one
 * saves the mobile and password.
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
import androidx.appcompat.view.f;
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

/**
 * Acts as the keyboard's SubmitListener and as the ApiRequest listener, so both the submit key and
 * OTP replies come back to this activity.
 */
public class VerifyLoginEmailOTP extends AppCompatActivity implements SubmitListener, ResponseListener {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    /**
     * otp starts empty, so no six-character entry can match it until a server reply has stored a
     * code.
     */
    public String otp = "", mobileNumber = "", password = "", email;
    public LinearLayout resendLayout;
    public TextView resendText, countText;
    public enum TimerStatus {
        STARTED,
        STOPPED
    }
    /**
     * 60000 ms; divided by 1000 it gives the 60 shown in the countdown label before the first
     * reply.
     */
    public final Long resendTimeoutMillis = 60000L;
    public static final int INITIAL_STATUS = 0;

    public VerifyLoginEmailOTP() {
    }

    @Override
    public void onSubmit() {
        submitOtp();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Each successful reply, whether first or resent, replaces the stored code, so
                // only the latest OTP is accepted.
                if (jsonObject.getString("status").equals("1")) {
                    otp = jsonObject.getString("otp");

                    // Hides the resend link and shows the countdown block while a new timer starts
                    // with the full timeout.
                    resendText.setVisibility(View.GONE);
                    resendLayout.setVisibility(View.VISIBLE);
                    new ResendCountDownTimer(this, resendTimeoutMillis).start();

                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // Without all three extras no OTP is requested and the stored code stays empty, so every
        // submission fails the match.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("Password") && intent.hasExtra("Email")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");
            email = intent.getStringExtra("Email");

            countText.setText(String.valueOf(resendTimeoutMillis / 1000));

            HashMap<String, String> urlPath = new HashMap<>();
            urlPath.put("email", AppUtils.encryptString(email));

            new ApiRequest(this, this, ApiEndpoints.SEND_EMAIL_OTP, urlPath, this, true).send();
        }

        androidx.recyclerview.widget.PressEffect.apply(resendText);

        otpView.setOnTouchListener(new ConsumeTouchListener(4));
        // The OTP view's input connection is handed to the in-app keyboard, so its key presses
        // edit the OTP field.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(VerifyLoginEmailOTP.this);

        // Ignores the value passed to the completion callback and validates the field text again
        // through submitOtp.
        otpView.setOtpCompletionListener(otp -> submitOtp());
    }

    public void submitOtp() {
        Boolean isVerify = false;
        // Empty and wrong-length entries get the same invalid-OTP toast; only a trimmed length of
        // exactly 6 reaches the comparison.
        if (otpView.getText().toString().trim().equals("")) {
            AppUtils.showToast(VerifyLoginEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(VerifyLoginEmailOTP.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            isVerify = true;
        }

        if (isVerify) {
            // The code is matched locally against the last OTP from the server, and a mismatch
            // marks the field with an error.
            if (otpView.getText().toString().trim().equals(otp)) {
                AppUtils.saveLoginCredentials(VerifyLoginEmailOTP.this, mobileNumber, password);
                new f(true, false).g(this, this);
            } else {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            }
        }
    }

    public void onResendCodeClick(View view) {
        // Sends the same encrypted email request as onCreate, so the reply follows the same path.
        HashMap<String, String> urlPath = new HashMap<>();
        urlPath.put("email", AppUtils.encryptString(email));

        new ApiRequest(this, this, ApiEndpoints.SEND_EMAIL_OTP, urlPath, this, true).send();
    }
}
