/*
 * Collects an email address and chains up to three server requests before moving on. onSendClick
 * validates the address and sends a check, and a status "2" reply fetches registration settings.
 * Their dt_email_verification flag decides the next step. When it is "1", or absent, an email OTP
 * is requested, and a status "1" reply opens VerifyEmailOTP with the reference number; otherwise
 * MemberRegistration opens directly. Both exits pass the caller's mobile number and the trimmed
 * email, then finish this screen, and currentState, set before each send, routes every reply.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailVerification extends AppCompatActivity implements ResponseListener {

    public EditText emailInput;
    public Button sendButton;
    public String mobileNumber = "";

    // Identifies which request the next response belongs to
    public Integer currentState = 0;
    /**
     * The values only need to differ. stateVerifyEmailOtp marks the wait for the reply to the OTP
     * send request.
     */
    public final Integer stateVerifyEmailOtp = 3;
    public final Integer stateSubmitEmail = 4;
    public final Integer stateCheckEmailStatus = 1;

    /**
     * Error replies are ignored. A non-success status shows the server message, and parse failures
     * are only logged, so the user stays on this screen.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (currentState.compareTo(stateVerifyEmailOtp) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");

                    if (status.equals("1")) {
                        String reference_number = jObject.getString("reference_number");
                        Intent intent = new Intent(this, VerifyEmailOTP.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailInput.getText().toString().trim());
                        intent.putExtra("reference_number", reference_number);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.showToast(this, jObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState.compareTo(stateSubmitEmail) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");

                    // The email check succeeds on "2", unlike the later replies, which use "1";
                    // any other status is shown as a rejection.
                    if (status.equals("2")) {
                        currentState = stateCheckEmailStatus;
                        new ApiRequest(this, this, ApiEndpoints.REGISTRATION_SETTINGS, new HashMap<String, String>(), this, true).send();
                    } else {
                        AppUtils.showToast(this, jObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState.compareTo(stateCheckEmailStatus) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject dataObject = jObject.getJSONObject("data");
                        // Defaults to "1", so a settings reply without the key still goes through
                        // OTP verification.
                        String dt_email_verification = "1";
                        if (dataObject.has("dt_email_verification")) {
                            dt_email_verification = dataObject.getString("dt_email_verification");
                        }

                        if (dt_email_verification.equals("1")) {
                            HashMap<String, String> userData = new HashMap<>();
                            // The OTP goes to the current field text, and currentState switches
                            // first so that the reply opens the OTP screen.
                            ViewUtils2.putTrimmedText(emailInput, userData, "email");
                            currentState = stateVerifyEmailOtp;
                            new ApiRequest(this, this, ApiEndpoints.SEND_EMAIL_OTP, userData, this, true).send();
                        } else {
                            Intent intent = new Intent(this, MemberRegistration.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            intent.putExtra("EmailID", emailInput.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        AppUtils.showToast(this, jObject.getString("message"));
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
        setContentView(R.layout.activity_email_verification);

        emailInput = findViewById(R.id.txtEmailID);
        sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        // The label is set in code to the proceed string, replacing whatever the layout holds.
        sendButton.setText(R.string.proceed);

        androidx.recyclerview.widget.PressEffect.apply(sendButton);
    }

    /**
     * An empty field is reported first, and the pattern check runs only on a non-empty value, so
     * only one error shows at a time. The same trimmed text is then sent as email.
     */
    public void onSendClick(View view) {
        Boolean is_valid = true;
        if(ViewUtils2.editTextEquals(emailInput, "")) {
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
            is_valid = false;
        } else if (!ViewUtils2.editTextEquals(emailInput, "")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
                emailInput.requestFocus();
                is_valid = false;
            }
        }

        if (is_valid) {
            HashMap<String, String> userData = new HashMap<>();
            ViewUtils2.putTrimmedText(emailInput, userData, "email");
            currentState = stateSubmitEmail;
            new ApiRequest(this, this, ApiEndpoints.CHECK_EMAIL, userData, this, true).send();
        }
    }

}
