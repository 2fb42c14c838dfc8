/*
 * Checks the typed mobile number, then makes two server calls in a row through the single
 * onResponse callback: CHECK_MOBILE first, and SEND_OTP only if that one reports status "1". The
 * requestState field records which call is in flight, so onResponse can tell the two replies
 * apart. A successful SEND_OTP reply opens VerifyMobileOTPNormal with the number, the returned OTP
 * and the forgot-password flag, and this screen closes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.recyclerview.widget.PressEffect;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyMobile extends AppCompatActivity implements ResponseListener {

    public EditText mobileInput;

    /**
     * Starts at 0, which matches neither state, so onResponse ignores any reply that arrives
     * before onSendClick has sent a request.
     */
    public Integer requestState = 0;
    /**
     * Despite the names, STATE_SEND_OTP (2) marks the CHECK_MOBILE call and STATE_VERIFY_OTP (1)
     * marks the SEND_OTP call.
     */
    public final Integer STATE_SEND_OTP = 2;
    public final Integer STATE_VERIFY_OTP = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);

        mobileInput = findViewById(R.id.txtMobileNumber);
        Button btnSend = findViewById(R.id.btnSend);
        PressEffect.apply(btnSend);
    }

    public void onSendClick(View v) {
        Boolean isValid = true;
        // The blank check comes first, so empty input gets the "enter" message instead of the
        // "valid" one.
        if (InputUtils.editTextEquals(mobileInput, "")) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else
        if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            isValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> postData = new HashMap<>();
            InputUtils.putTrimmedText(mobileInput, postData, "mobile");

            // Set before send() so the reply is handled by the first branch of onResponse.
            requestState = STATE_SEND_OTP;
            ApiRequest requestTask = new ApiRequest(this, this, ApiEndpoints.CHECK_MOBILE, postData, this, true);
            requestTask.send();
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // A failed request shows nothing here and sends nothing further, so the user must tap Send
        // again.
        if (isError) {
            return;
        }

        // Integer.compareTo compares values, so the check holds even when the boxed Integers are
        // different objects.
        if (requestState.compareTo(STATE_SEND_OTP) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    HashMap<String, String> postData = new HashMap<>();
                    // This second request sends the number encrypted with AppUtils.encryptString,
                    // while the CHECK_MOBILE request used InputUtils.putTrimmedText.
                    postData.put("mobile", AppUtils.encryptString(mobileInput.getText().toString().trim()));
                    // The state switches before sending, so the SEND_OTP reply goes to the second
                    // branch and is not treated as another CHECK_MOBILE reply.
                    requestState = STATE_VERIFY_OTP;
                    ApiRequest requestTask = new ApiRequest(this, this, ApiEndpoints.SEND_OTP, postData, this, true);
                    requestTask.send();
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (requestState.compareTo(STATE_VERIFY_OTP) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    String OTP = jsonObject.getString("otp");
                    Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    intent.putExtra("OTP", OTP);
                    // Only isForgotPassword is set, so the next screen's if/else-if chain routes a
                    // successful verification to ForgotPassword.
                    intent.putExtra("isForgotPassword", true);
                    startActivity(intent);
                    finish();
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
