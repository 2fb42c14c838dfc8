/*
 * Checks a mobile number before registration and moves on to the next verification screen.
 * onSendClick validates the number and the terms box, then starts a chain of up to three requests:
 * a mobile check, a registration-settings fetch when that check returns status "2", and an OTP
 * send when mobile verification is enabled. onResponse picks its branch from pendingRequest, and
 * each branch sets that field before sending the next request. The chain ends by opening either
 * the OTP screen or the email verification screen with the number, then closing this one.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MobileVerification extends AppCompatActivity implements ResponseListener {

    public TextInputEditText mobileInput;
    public Button sendButton;
    public CheckBox termsCheckBox;

    /**
     * Starts at 0, matching no request tag, so replies that arrive before onSendClick sends its
     * first request are ignored.
     */
    public Integer pendingRequest = 0;
    public final Integer REQUEST_CHECK_MOBILE = 2, REQUEST_VERIFY_STATUS = 3,REQUEST_SEND_OTP = 1;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (pendingRequest.compareTo(REQUEST_CHECK_MOBILE) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    // Status "2" is the only outcome that continues the chain; any other status
                    // shows the server message and stops.
                    if (status.equals("2")) {
                        pendingRequest = REQUEST_VERIFY_STATUS;
                        new ApiRequest(this, this, ApiEndpoints.REGISTRATION_SETTINGS, new HashMap(), this, Boolean.TRUE).send();
                    } else {
                        String message = mainObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (pendingRequest.compareTo(REQUEST_VERIFY_STATUS) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        // Defaults to "1" when the settings lack dt_mobile_verification, so an
                        // absent flag leads to an OTP send; any other value skips the OTP and
                        // opens email verification with the number.
                        String verificationStatus = "1";
                        if(dataObject.has("dt_mobile_verification"))
                            verificationStatus = dataObject.getString("dt_mobile_verification");

                        if(verificationStatus.equals("1")) {
                            HashMap<String, String> params = new HashMap<>();
                            ViewUtils2.putTrimmedInput(mobileInput, params, "mobile");

                            pendingRequest = REQUEST_SEND_OTP;
                            new ApiRequest(this, this, ApiEndpoints.SEND_MOBILE_OTP, params, this, Boolean.TRUE).send();
                        }else {
                            Intent intent = new Intent(MobileVerification.this, EmailVerification.class);
                            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (pendingRequest.compareTo(REQUEST_SEND_OTP) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            // The reference number from this reply goes to the OTP screen together
                            // with the number and isDTRegistration set to true.
                            String txnidVariable = jsonObject.getString("reference_number");

                            Intent intent = new Intent(MobileVerification.this, VerifyMobileOTPNormal.class);
                            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                            intent.putExtra("reference_number",txnidVariable);
                            intent.putExtra("isDTRegistration",true);
                            startActivity(intent);
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(this, message);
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
        setContentView(R.layout.activity_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        termsCheckBox = findViewById(R.id.cbTerms);

        Pair[] pairs = new Pair[1];
        // One pair, keyed by the literal text Terms and Conditions, is handed to makeLinks for the
        // checkbox label.
        pairs[0] = new Pair<>("Terms and Conditions", new androidx.appcompat.app.d(this, 23));
        AppUtils.makeLinks(termsCheckBox, pairs);

        sendButton.setText(R.string.proceed);
        androidx.recyclerview.widget.PressEffect.apply(sendButton);
    }

    public void onSendClick(View view) {
        boolean isValid = false;
        if (ViewUtils2.inputTextEquals(mobileInput, "")) {
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
        } else {
            isValid = true;
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            ViewUtils2.putTrimmedInput(mobileInput, params,"mobile");

            // Tagged before sending so onResponse handles the reply as the mobile check.
            pendingRequest = REQUEST_CHECK_MOBILE;
            new ApiRequest(this, this, ApiEndpoints.CHECK_MOBILE_NUMBER, params, this, Boolean.TRUE).send();
        }
    }

    }
