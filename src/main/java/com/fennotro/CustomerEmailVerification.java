/*
 * Collects an email address and walks it through up to three server requests in order: an email
 * check, a fetch of verification settings, and an OTP send. The shared currentStep field records
 * which request is pending, so onResponse knows how to read each reply and which request to send
 * next. Depending on the settings, the user ends on the email OTP screen or goes straight to
 * Registration. Either way the mobile number and refer code received in the launching intent are
 * carried forward.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerEmailVerification extends AppCompatActivity implements ResponseListener {
    public EditText emailInput;
    public Button sendButton;
    public String mobileNumber = "";
    // Which request is pending; the response handler branches on it
    public Integer currentStep = 0;
    /**
     * The three step values are distinct, so exactly one branch of onResponse can match. They are
     * compared with compareTo, so the Integer values are matched rather than object references.
     */
    public final Integer otpStep = 3;
    public final Integer emailSubmitStep = 4;
    public final Integer verifyStep = 1;
    public String referCode = "";

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // Last step: a status of 1 carries the OTP, which is passed to the OTP screen to be
            // checked there against what the user types.
            if (currentStep.compareTo(otpStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("status").equals("1")) {
                        String otp = responseObj.getString("otp");

                        Intent intent = new Intent(CustomerEmailVerification.this, CustomerVerifyEmailOTP.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        intent.putExtra("ReferCode", referCode);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showToast(CustomerEmailVerification.this, responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(emailSubmitStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Status 2 from the email check is the go-ahead. The step is switched before
                    // the settings request is sent, so its reply lands in the verifyStep branch.
                    if (responseObj.getString("status").equals("2")) {
                        currentStep = verifyStep;
                        new ApiRequest(CustomerEmailVerification.this, CustomerEmailVerification.this, ApiEndpoints.VERIFICATION_SETTINGS, new HashMap<>(), CustomerEmailVerification.this, true).send();
                    } else {
                        AppUtils.showToast(CustomerEmailVerification.this, responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(verifyStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("status").equals("1")) {
                        JSONObject object = responseObj.getJSONObject("data");

                        // Defaults to 1, so a settings object without email_verification still
                        // sends an OTP. Any other value skips the OTP and opens Registration
                        // directly.
                        String email_verification = "1";
                        if (object.has("email_verification")) {
                            email_verification = object.getString("email_verification");
                        }
                        if (email_verification.equals("1")) {
                            HashMap<String, String> params = new HashMap<>();
                            ViewUtils2.putTrimmedText(emailInput, params, "email");
                            // The step is changed before send because the reply is routed by
                            // currentStep when it arrives.
                            currentStep = otpStep;
                            new ApiRequest(CustomerEmailVerification.this, CustomerEmailVerification.this, ApiEndpoints.SEND_EMAIL_OTP, params, CustomerEmailVerification.this, true).send();
                        } else {
                            Intent intent = new Intent(CustomerEmailVerification.this, Registration.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            intent.putExtra("EmailID", emailInput.getText().toString().trim());
                            intent.putExtra("ReferCode", referCode);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        AppUtils.showToast(CustomerEmailVerification.this, responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);

        emailInput = findViewById(R.id.txtEmailID);
        sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        // Both extras must be present. If either is missing, mobileNumber and referCode stay empty
        // and are forwarded as empty strings.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }

        sendButton.setText(R.string.proceed);
        androidx.recyclerview.widget.PressEffect.apply(sendButton);
    }

    public void onSendClick(View v) {
        Boolean cancel = false;

        if (ViewUtils2.editTextEquals(emailInput, "")) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
        } else if (!ViewUtils2.editTextEquals(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailInput.requestFocus();
        }

        // The request starts only after validation passes. The step is set first so onResponse
        // reads the CHECK_EMAIL reply in the emailSubmitStep branch.
        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils2.putTrimmedText(emailInput, params, "email");

            currentStep = emailSubmitStep;
            new ApiRequest(CustomerEmailVerification.this, this, ApiEndpoints.CHECK_EMAIL, params, this, true).send();
        }
    }
}
