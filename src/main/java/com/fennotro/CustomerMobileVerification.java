/*
 * Collects a 10-digit mobile number and runs a staged request chain: a mobile check, a
 * verification settings fetch, and an OTP send. The currentStep field names the pending request so
 * onResponse can route each reply. When mobile OTP is required, the flow ends on
 * VerifyMobileOTPNormal marked as registration; otherwise it goes to CustomerEmailVerification.
 * The screen closes itself at start if saved credentials exist in either login preference store.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerMobileVerification extends AppCompatActivity implements ResponseListener {
    public EditText mobileInput;
    public Button sendButton;
    // Which request is pending; the response handler branches on it
    public Integer currentStep = 0;
    /**
     * Distinct step values mean only one onResponse branch can match, and compareTo checks the
     * Integer values.
     */
    public final Integer mobileSubmitStep = 2;
    public final Integer checkStep = 3;
    public final Integer otpStep = 1;
    /**
     * Final and empty, so every screen launched from here receives an empty ReferCode extra.
     */
    public final String referCode = "";

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (currentStep.compareTo(mobileSubmitStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Status 2 from CHECK_MOBILE lets the flow continue to the settings fetch. The
                    // step is set before send so the reply lands in the checkStep branch.
                    if (responseObj.getString("status").equals("2")) {
                        currentStep = checkStep;
                        new ApiRequest(CustomerMobileVerification.this, CustomerMobileVerification.this, ApiEndpoints.VERIFICATION_SETTINGS, new HashMap<>(), CustomerMobileVerification.this, true).send();
                    } else {
                        AppUtils.showToast(CustomerMobileVerification.this, responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(checkStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("status").equals("1")) {
                        JSONObject object = responseObj.getJSONObject("data");

                        // A missing mobile_verification counts as 1, meaning an OTP is sent. Any
                        // other value skips the OTP and passes the number straight to email
                        // verification.
                        String mobile_verification = "1";
                        if (object.has("mobile_verification")) {
                            mobile_verification = object.getString("mobile_verification");
                        }
                        if (mobile_verification.equals("1")) {
                            HashMap<String, String> params = new HashMap<>();
                            ViewUtils2.putTrimmedText(mobileInput, params, "mobile");
                            currentStep = otpStep;
                            new ApiRequest(CustomerMobileVerification.this, CustomerMobileVerification.this, ApiEndpoints.SEND_MOBILE_OTP, params, CustomerMobileVerification.this, true).send();
                        } else {
                            // Both extras are set because CustomerEmailVerification reads them
                            // only when MobileNumber and ReferCode are both present.
                            Intent intent = new Intent(CustomerMobileVerification.this, CustomerEmailVerification.class);
                            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                            intent.putExtra("ReferCode", referCode);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        AppUtils.showToast(CustomerMobileVerification.this, responseObj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentStep.compareTo(otpStep) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("status").equals("1")) {
                        String otp = responseObj.getString("otp");

                        // The OTP from the server rides along in the intent, together with
                        // isRegistration set to true for the OTP screen.
                        Intent intent = new Intent(CustomerMobileVerification.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        intent.putExtra("ReferCode", referCode);
                        intent.putExtra("OTP", otp);
                        intent.putExtra("isRegistration", true);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showToast(CustomerMobileVerification.this, responseObj.getString("message"));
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
        setContentView(R.layout.activity_customer_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);

        LinearLayout referLayout = findViewById(R.id.refer_layout);
        TextView tvReferMessage = findViewById(R.id.tvReferMessage);

        // A stored username and password, or a stored Google email and pass, means a login already
        // exists, so this screen closes. finish() does not return from onCreate, so the button
        // setup below still runs.
        SharedPreferences prefs = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences googlePrefs = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        if (prefs.contains("username") && prefs.contains("password")) {
            finish();
        } else if (googlePrefs.contains("email") && googlePrefs.contains("pass")) {
            finish();
        }

        sendButton.setText(R.string.proceed);
        androidx.recyclerview.widget.PressEffect.apply(sendButton);
    }

    public void onSendClick(View v) {
        Boolean cancel = false;

        if (ViewUtils2.editTextEquals(mobileInput, "")) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            cancel = true;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils2.putTrimmedText(mobileInput, params, "mobile");

            // The step is set before the CHECK_MOBILE request so its reply is routed to the
            // mobileSubmitStep branch.
            currentStep = mobileSubmitStep;
            new ApiRequest(CustomerMobileVerification.this, this, ApiEndpoints.CHECK_MOBILE, params, this, true).send();
        }
    }
}
