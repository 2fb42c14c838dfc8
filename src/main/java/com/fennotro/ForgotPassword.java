/*
 * Sets a new password for the mobile number passed by the launching intent. onSetPasswordClick
 * checks the two fields in order and, if every check passes, posts the encrypted number and
 * password. onResponse then toasts the server message. On success it logs out when saved
 * credentials exist, and otherwise just closes the screen.
 */
package com.fennotro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class ForgotPassword extends AppCompatActivity implements ResponseListener {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;

    /**
     * Stays empty if the intent lacks MobileNumber; the empty value is still encrypted and sent.
     */
    public String mobileNumber = "";

    @Override
    public void onResponse(String response, boolean error) {
        // A reply flagged as an error is ignored without any message.
        if (!error) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String status = responseObject.getString("status");
                String message = responseObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);

                    final SharedPreferences loginPref = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                    final SharedPreferences googleLoginPref = getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);

                    // A username/password pair in login_pref or an email/pass pair in
                    // google_login_pref counts as a stored session. Both keys of a pair must exist
                    // to trigger logout.
                    if (loginPref.contains("username") && loginPref.contains("password")) {
                        AppUtils.logout(this);
                    } else if (googleLoginPref.contains("email") && googleLoginPref.contains("pass")) {
                        AppUtils.logout(this);
                    } else {
                        finish();
                    }
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);
        setPasswordButton = findViewById(R.id.btnSetPassword);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = (String) intent.getStringExtra("MobileNumber");
        }
        androidx.recyclerview.widget.PressEffect.apply(setPasswordButton);
    }

    public void onSetPasswordClick(View view) {
        Boolean valid;
        // Checks run in order and stop at the first failure, so only one error is shown at a time.
        if (ViewUtils2.editTextEquals(newPasswordField, "")) {
            valid = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (ViewUtils2.editTextEquals(confirmPasswordField, "")) {
            valid = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        }else if(newPasswordField.getText().toString().trim().length() < 8){
            valid = false;
            newPasswordField.setError(getResources().getString(R.string.new_password_validation));
            newPasswordField.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile_number", AppUtils.encryptString(mobileNumber));
            // The trimmed text is sent, not the raw field content.
            params.put("new_password", AppUtils.encryptString(newPasswordField.getText().toString().trim()));
            new ApiRequest(this, this, ApiEndpoints.setNewPassword, params, this, Boolean.TRUE).send();
        }
    }
}
