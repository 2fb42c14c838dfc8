/*
 * Shows a screen whose continue button only goes back; a reply handler toasts the server's message
 * and goes back when status is "1".
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import org.json.JSONObject;

public class ForgotPIN extends AppCompatActivity implements ResponseListener {

    @Override
    public void onResponse(String response, boolean error) {
        if (!error) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String message = responseObject.getString("message");
                String status = responseObject.getString("status");

                // Any other status keeps the screen open after the toast; an error flag or a parse
                // failure shows nothing.
                if (status.equals("1")) {

                    AppUtils.showToast(this, message);

                    onBackPressed();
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
        setContentView(R.layout.activity_forgot_pin);

        Button btnContinueForgotPIN = findViewById(R.id.btnContinue);
        btnContinueForgotPIN.setOnClickListener(view -> onBackPressed());
    }
}
