/*
 * Lets the user change their PIN. On a click, the existing and new PIN fields are checked in
 * order, and the request goes out only if all checks pass. The old PIN is added trimmed and the
 * new PIN is trimmed and passed through AppUtils.encryptString. The request is sent with this
 * activity as its listener. onResponse shows the reply's message and closes the screen when the
 * status is "1".
 */
package com.fennotro.profile;

import android.os.Bundle;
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

public class ChangePIN extends AppCompatActivity implements ResponseListener {

    public EditText existingPinInput, newPinInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        existingPinInput = findViewById(R.id.txtExistingPIN);
        newPinInput = findViewById(R.id.txtNewPIN);

        Button btnChangePIN = findViewById(R.id.btnChangePIN);
        androidx.recyclerview.widget.PressEffect.apply(btnChangePIN);
    }

    /**
     * The checks stop at the first failure, so only one field gets an error and the focus at a
     * time.
     */
    public void onChangePINClick(View view) {
        Boolean valid = true;
        if (ViewUtils2.editTextEquals(existingPinInput, "")) {
            valid = false;
            existingPinInput.setError(getResources().getString(R.string.please_enter_existing_PIN));
            existingPinInput.requestFocus();
        } else if (ViewUtils2.editTextEquals(newPinInput, "")) {
            valid = false;
            newPinInput.setError(getResources().getString(R.string.please_enter_new_PIN));
            newPinInput.requestFocus();
        } else if(existingPinInput.getText().toString().trim().equals(newPinInput.getText().toString().trim())) {
            valid = false;
            newPinInput.setError(getResources().getString(R.string.old_and_new_security_access_pin_cannot_be_same));
            newPinInput.requestFocus();
        }

        if (valid) {
            HashMap<String, String> parameters = new HashMap<>();
            ViewUtils2.putTrimmedText(existingPinInput,parameters,"old_pin");
            parameters.put("new_pin", AppUtils.encryptString(newPinInput.getText().toString().trim()));

            new ApiRequest(this, this, ApiEndpoints.changePinUrl, parameters, this, Boolean.TRUE).send();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies flagged as errors are ignored here, so the screen stays open with no message.
        if(!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Any status other than "1" shows the reply's message but keeps the screen open
                // for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    finish();
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                // A reply that is not JSON, or lacks status or message, falls back to a fixed
                // retry toast.
                e.printStackTrace();
                AppUtils.showToast(this, "Unable to change PIN. Please try again.");
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back first, then lets the superclass handle up navigation as well.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
