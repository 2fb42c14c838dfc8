/*
 * Lets a user already identified by mobile number log in either with a password or by OTP, using
 * the mobile, customer id and name passed in the launching intent. onResult builds an encrypted
 * device payload and chooses the endpoint from requestType, and onResponse parses the reply by the
 * same field, so requestType must hold 1 or 2 before onResult runs. A password login stores
 * credentials at once; an OTP login opens the verification screen and stores what that screen
 * returns, in onActivityResult.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ApiRequestListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithPasswordOrOTPActivity extends AppCompatActivity implements ResponseListener, ApiRequestListener {
    public EditText passwordField;
    public String mobileNumber, customerId, firstName, lastName;

    /**
     * Fixed values, so every request from this screen sends "0.0" for both coordinates.
     */
    public final String latitude = "0.0", longitude = "0.0";

    /**
     * Starts at 0, which matches neither constant, so onResult sends nothing and onResponse
     * ignores replies until it is set to 1 or 2.
     */
    public int requestType = 0;
     private final int passwordLoginRequest = 1;
     private final int OTPLoginRequest = 2;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_password_or_otpactivity);
        TextView fullName = findViewById(R.id.tvFullName);
        passwordField = findViewById(R.id.etPassword);
        Button passwordLoginButton = findViewById(R.id.btnLoginPassword);
        Button OTPLoginButton = findViewById(R.id.btnLoginOTP);

        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("mobile");
        customerId = intent.getStringExtra("customer_id");
        firstName = intent.getStringExtra("first_name");
        lastName = intent.getStringExtra("last_name");
        // A missing name extra appears as the text "null" because of string concatenation.
        fullName.setText(firstName + ' ' + lastName);
        passwordLoginButton.setOnClickListener(new PasswordOrOtpClickListener(this, 0));
        OTPLoginButton.setOnClickListener(new PasswordOrOtpClickListener(this, 1));
    }

    @Override
    public final void onResult(String ip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number",  AppUtils.encryptString(mobileNumber));
        params.put("ip", AppUtils.encryptString(ip));
        params.put("latitude", AppUtils.encryptString(latitude));
        params.put("longitude", AppUtils.encryptString(longitude));
        params.put("device_name", AppUtils.encryptString(Build.MODEL));
        params.put("device_id", AppUtils.encryptString(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        if (requestType == passwordLoginRequest) {
            // Only the password endpoint receives the trimmed, encrypted password; the OTP request
            // sends the same payload without it.
            params.put("password", AppUtils.encryptString(passwordField.getText().toString().trim()));
            new ApiRequest(this, this, ApiEndpoints.PASSWORD_LOGIN, params, this, true).send();
        } else if (requestType == OTPLoginRequest) {
            new ApiRequest(this, this, ApiEndpoints.LOGIN, params, this, true).send();
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                if (requestType == passwordLoginRequest) {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        customerId = data.getString("customer_id");
                        String token = data.getString("token");
                        AppUtils.loginUsername = customerId;
                        AppUtils.loginPassword = token;
                        // The stored password is the one typed into the field, not a value taken
                        // from the reply.
                        AppUtils.saveLoginCredentials(this, mobileNumber, passwordField.getText().toString().trim());
                        new androidx.appcompat.view.f(Boolean.TRUE, Boolean.FALSE).g(this,this);
                    } else {
                        AppUtils.showToast(this, object.getString("message"));
                    }
                } else if (requestType == OTPLoginRequest) {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                if (status.equals("1")) {
                    customerId = object.getString("customer_id");
                    String token = object.getString("token");
                    String Password = AppUtils.decryptString(object.getString("password"));

                    Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("customer_id", customerId);
                    intent.putExtra("token", token);
                    intent.putExtra("Password", Password);
                    intent.putExtra("isLoginOTP", true);
                    // The token and decrypted password travel to the verification screen as
                    // extras, which onActivityResult expects that screen to return.
                    startActivityForResult(intent, 4475);
                }                else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            }

            } catch (JSONException e) {
                // JSON failures show a generic toast here, unlike the silent logging on the first
                // login screen.
                e.printStackTrace();
                AppUtils.showToast(this, "Invalid server response");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4475) {
            // Credentials come from the returned intent instead of fields, so a null intent or a
            // result other than RESULT_OK stores nothing.
            if (resultCode == RESULT_OK && data != null) {
                String username = data.getStringExtra("customer_id");
                String token = data.getStringExtra("token");
                String password = data.getStringExtra("password");

                AppUtils.loginUsername = username;
                AppUtils.loginPassword = token;

                AppUtils.saveLoginCredentials(this, mobileNumber, password);

                new androidx.appcompat.view.f(Boolean.TRUE, Boolean.FALSE).g(this, this);
            }
        }
    }
}
