/*
 * Lets the user change their password through three fields: existing, new and confirmation. A
 * click runs the checks in a fixed order, and the request is sent only when all of them pass. The
 * old password is added trimmed, the new one is trimmed and encrypted, and the confirmation is not
 * sent. On a status of "1" the screen shows the message, finishes and logs the user out; other
 * statuses only show the message.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ViewUtils2;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity implements ResponseListener {

    public TextInputEditText existingPasswordInput, newPasswordInput, confirmPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        existingPasswordInput = findViewById(R.id.txtExistingPassword);
        newPasswordInput = findViewById(R.id.txtNewPassword);
        confirmPasswordInput = findViewById(R.id.txtConfirmPassword);

        Button btnChangePassword = findViewById(R.id.btnChangePassword);
        androidx.recyclerview.widget.PressEffect.apply(btnChangePassword);
    }

    /**
     * Empty-field failures mark the field with an error and move the focus to it. A mismatch or a
     * reused password only shows a toast. Each check runs only when the ones before it passed.
     */
    public void onChangePasswordClick(View view) {
        Boolean valid = true;
        if (ViewUtils2.inputTextEquals(existingPasswordInput, "")) {
            valid = false;
            existingPasswordInput.setError(getResources().getString(R.string.please_enter_existing_password));
            existingPasswordInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(newPasswordInput, "")) {
            valid = false;
            newPasswordInput.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordInput.requestFocus();
        } else if (ViewUtils2.inputTextEquals(confirmPasswordInput, "")) {
            valid = false;
            confirmPasswordInput.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordInput.requestFocus();
        } else if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
            valid = false;
            AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if(newPasswordInput.getText().toString().trim().equals(existingPasswordInput.getText().toString().trim())) {
            valid = false;
            AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.same_password));
        } else if(newPasswordInput.getText().toString().trim().length() < 8) {
            valid = false;
            newPasswordInput.setError(getResources().getString(R.string.new_password_validation));
            newPasswordInput.requestFocus();
        }

        if (valid) {
            HashMap<String, String> parameters = new HashMap<>();
            ViewUtils2.putTrimmedInput(existingPasswordInput, parameters, "old_password");
            // Only the new password is passed through encryptString; the confirmation value has
            // already been matched against it.
            parameters.put("new_password", AppUtils.encryptString(newPasswordInput.getText().toString().trim()));

            new ApiRequest(this, this, ApiEndpoints.changePasswordUrl, parameters, this, Boolean.TRUE).send();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies flagged as errors are skipped without a message.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    // Logout runs after finish on a successful change, so the old password's
                    // session does not stay active.
                    finish();
                    AppUtils.logout(this);
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                // A malformed reply is only printed, and the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
