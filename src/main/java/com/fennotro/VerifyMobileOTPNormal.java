/*
 * Verifies a six-digit OTP with the server and then sends the user to a screen that depends on
 * which flag the launching intent set. onCreate reads the extras, starts a 60-second resend timer
 * and connects the in-app keyboard to the OTP field. Both keyboard submit and OTP completion lead
 * to submitOtp. submitOtp and onResendCodeClick set requestState before they send, and onResponse
 * uses it to tell a verify reply from a resend reply. A successful resend replaces
 * referenceNumber, which the next non-login verify request sends.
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
import androidx.recyclerview.widget.PressEffect;

import com.mukesh.OtpView;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.settings.EmailVerification;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyMobileOTPNormal extends AppCompatActivity implements SubmitListener, ResponseListener {

    public static final int DEFAULT_VALUE = 0;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView resendText, countText;
    public LinearLayout resendLayout;

    /**
     * Filled from intent extras; an extra that is absent leaves "", and that empty string still
     * goes out encrypted in the request bodies.
     */
    public String mobileNumber = "", referCode = "";
    public String password = "";
    public String referenceNumber = "", customer_id = "";
    /**
     * Stays 0 until the first request, so onResponse ignores any earlier reply.
     */
    public Integer requestState = 0;
    public final Integer STATE_VERIFY_OTP = 1;
    public final Integer STATE_RESEND_OTP = 2;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    /**
     * 60000 ms, which matches the "60" written into countText before the timer starts.
     */
    public final Long timeoutMillis = 60000L;

    /**
     * onCreate sets at most one of these flags; when none is set, onResponse falls through to its
     * final else branch.
     */
    public Boolean isRegistration = false;
    public Boolean isGoogleRegistration = false;
    public Boolean isForgotPassword = false;
    public Boolean isLoginOtp = false;
    public Boolean isDtRegistration = false;

    public Boolean isNewUserOtpRegistration = false;

    public VerifyMobileOTPNormal() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_otpnormal);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);

        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All other extras are read only when MobileNumber is present; otherwise every field keeps
        // its default.
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            if (intent.hasExtra("reference_number")) {
                referenceNumber = intent.getStringExtra("reference_number");
            }
            if (intent.hasExtra("customer_id")) {
                customer_id = intent.getStringExtra("customer_id");
            }

            // ReferCode and Password are exclusive: if both extras are present, only ReferCode is
            // read and password stays "".
            if (intent.hasExtra("ReferCode")) {
                referCode = intent.getStringExtra("ReferCode");
            } else if (intent.hasExtra("Password")) {
                password = intent.getStringExtra("Password");
            }
            // Only the first flag key present is read. For example, an intent with
            // isRegistration=false and isForgotPassword=true leaves both flags false, and a
            // success goes to the default branch.
            if (intent.hasExtra("isRegistration")) {
                isRegistration = intent.getBooleanExtra("isRegistration", false);
            } else if (intent.hasExtra("isGoogleRegistration")) {
                isGoogleRegistration = intent.getBooleanExtra("isGoogleRegistration", false);
            } else if (intent.hasExtra("isForgotPassword")) {
                isForgotPassword = intent.getBooleanExtra("isForgotPassword", false);
            } else if (intent.hasExtra("isLoginOTP")) {
                isLoginOtp = intent.getBooleanExtra("isLoginOTP", false);
            } else if (intent.hasExtra("isDTRegistration")) {
                isDtRegistration = intent.getBooleanExtra("isDTRegistration", false);
            }else if (intent.hasExtra("isNewUserOTPRegistration")) {
                isNewUserOtpRegistration = intent.getBooleanExtra("isNewUserOTPRegistration", false);
            }
        }

        countText.setText("60");
        // The resend link starts hidden while the countdown layout is visible.
        resendText.setVisibility(View.GONE);


        resendLayout.setVisibility(View.VISIBLE);
        MobileOtpResendTimer timer = new MobileOtpResendTimer(VerifyMobileOTPNormal.this, timeoutMillis);
        timer.start();

        PressEffect.apply(resendText);

        otpView.setOnTouchListener(new ConsumeTouchListener(6));

        // The in-app keyboard types into otpView through an InputConnection built from a blank
        // EditorInfo, and its submit key calls onSubmit.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // Auto-completion and keyboard submit both run the same validation in submitOtp.
        otpView.setOtpCompletionListener(otp -> submitOtp());
    }

    @Override
    public final void onSubmit() {
        submitOtp();
    }

    public final void submitOtp() {
        Boolean isValid = true;
        // Empty input and a wrong length get the same toast; the trimmed code must be exactly 6
        // characters.
        if (otpView.getText().toString().trim().equals("")) {
            isValid = false;
            AppUtils.showToast(VerifyMobileOTPNormal.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            isValid = false;
            AppUtils.showToast(VerifyMobileOTPNormal.this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("otp", AppUtils.encryptString(otpView.getText().toString().trim()));
            String apiURL;
            // Login-OTP verification sends customer_id, while every other mode sends
            // reference_number and mobile to VERIFY_OTP.
            if (isLoginOtp) {
                apiURL = ApiEndpoints.VERIFY_LOGIN_OTP;
                postData.put("customer_id", AppUtils.encryptString(customer_id));
            } else {
                apiURL = ApiEndpoints.VERIFY_OTP;
                postData.put("reference_number", AppUtils.encryptString(referenceNumber));
                postData.put("mobile", AppUtils.encryptString(mobileNumber));
            }
            // Set before sending, so a reply routes to the verify branch even after an earlier
            // resend.
            requestState = STATE_VERIFY_OTP;
            ApiRequest requestTask = new ApiRequest(VerifyMobileOTPNormal.this, VerifyMobileOTPNormal.this, apiURL, postData, VerifyMobileOTPNormal.this, true);
            requestTask.send();
        }
    }

    /**
     * Sends SEND_OTP with the encrypted number; the reply only updates referenceNumber and does
     * not restart the timer here.
     */
    public void onResendCodeClick(View view) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("mobile", AppUtils.encryptString(mobileNumber));

        requestState = STATE_RESEND_OTP;
        ApiRequest requestTask = new ApiRequest(this, this, ApiEndpoints.SEND_OTP, postData, this, true);
        requestTask.send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On error nothing is shown and requestState is left as it was.
        if (isError)
            return;

        if (requestState.compareTo(STATE_VERIFY_OTP) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    // The flags are tested in the same order onCreate reads them, and at most one
                    // of them is true.
                    if (isRegistration) {
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, MobileNumberVerified.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("ReferCode", referCode);
                        startActivity(intent);
                        finish();
                    } else if (isGoogleRegistration) {
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, UserRegistration.class);
                        // Returns RESULT_OK to the caller; the UserRegistration class on the
                        // intent is only carried as data.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (isForgotPassword) {
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, ForgotPassword.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        startActivity(intent);
                        finish();
                    } else if (isLoginOtp) {
                        // Saves mobileNumber and password; password is "" when the intent had
                        // ReferCode or no Password extra.
                        AppUtils.saveLoginCredentials(VerifyMobileOTPNormal.this, mobileNumber, password);

                        Intent intent = new Intent(VerifyMobileOTPNormal.this, LoginWithPasswordOrOTPActivity.class);
                        intent.putExtra("customer_id", customer_id);
                        // The token is passed on unchanged from the launching intent and is null
                        // if that extra was absent.
                        intent.putExtra("token", getIntent().getStringExtra("token"));
                        intent.putExtra("password", password);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (isDtRegistration) {
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, EmailVerification.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        startActivity(intent);
                        finish();
                    } else if(isNewUserOtpRegistration){
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, Registration1.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        // Request code 9999 is the one onActivityResult checks.
                        startActivityForResult(intent, 9999);
                        finish();
                    } else {
                        Intent intent = new Intent(VerifyMobileOTPNormal.this, LoginActivity1.class);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    AppUtils.showToast(VerifyMobileOTPNormal.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestState.compareTo(STATE_RESEND_OTP) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    // The new reference number replaces the old one and is sent by the next
                    // VERIFY_OTP request; the login-OTP path sends customer_id instead.
                    referenceNumber = jsonObject.getString("reference_number");
                } else {
                    AppUtils.showToast(VerifyMobileOTPNormal.this, jsonObject.getString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 9999 closes this screen with RESULT_OK; any other
        // result is ignored.
        if(requestCode == 9999 && resultCode == RESULT_OK) {
            Intent intent = new Intent(VerifyMobileOTPNormal.this, LoginActivity1.class);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
