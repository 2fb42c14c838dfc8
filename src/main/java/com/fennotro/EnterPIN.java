/*
 * Gates a flow behind a four-digit PIN or a biometric prompt. Digits come from an in-app keyboard
 * bound to the PIN view's input connection. Submitting from the keyboard and filling the last PIN
 * box both run validatePinAndSubmit, which posts the encrypted PIN and records the pending request
 * in currentRequest. onResponse uses that field to choose how to read the reply, stores the
 * returned token in AppUtils.loginPassword, and then calls proceedAfterAuth. Where
 * proceedAfterAuth goes depends on the loginMode and rechargeMode flags read from the launching
 * intent.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import com.mukesh.OtpView;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.SubmitListener;

import in.pay1wallet.R;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class EnterPIN extends AppCompatActivity implements SubmitListener, ResponseListener {

    /**
     * Equals the starting value of currentRequest; at 0, onResponse matches neither branch, so any
     * reply is ignored.
     */
    public static final int NO_REQUEST = 0;

    public OtpView pinView;
    public InAppKeyboard keyboard;
    public TextView forgotPinText, continueToLoginText, fingerprintLoginText;

    public Executor executor;
    public BiometricPrompt promptInfo;

    /**
     * Set from intent extras in onCreate. Both stay false when neither extra is given, and
     * proceedAfterAuth then only finishes.
     */
    public Boolean loginMode = false, rechargeMode = false;

    /**
     * Tag of the request in flight, compared in onResponse with pinRequest and fingerprintRequest,
     * so it must be set before send() is called.
     */
    public Integer currentRequest = 0;
    public final Integer pinRequest = 1;
    public final Integer fingerprintRequest = 2;

    /**
     * Stays empty unless the intent carries service_id; proceedAfterAuth tests it in recharge mode
     * to pick the result intent's class.
     */
    public String serviceId = "";

    @Override
    public void onSubmit() {
        validatePinAndSubmit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        pinView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        forgotPinText = findViewById(R.id.tvForgotPIN);
        continueToLoginText = findViewById(R.id.tvContinueToLogin);
        fingerprintLoginText = findViewById(R.id.tvLoginUsingFingerprint);

        // Returning true consumes each touch before the view handles it, so input is meant to
        // arrive through the in-app keyboard bound below.
        pinView.setOnTouchListener((v, event) -> true);
        // The keyboard writes digits into the PIN view through this connection, and its submit
        // action calls back onSubmit.
        InputConnection inputConnection = pinView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        // A missing key counts as enabled: the fingerprint option is shown and the availability
        // check runs. Only a stored false skips both.
        SharedPreferences fingerprint_pref = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        if (fingerprint_pref.contains("login_using_fingerprint")) {
            boolean value = fingerprint_pref.getBoolean("login_using_fingerprint", false);
            if (value) {
                fingerprintLoginText.setVisibility(View.VISIBLE);
                checkBiometricAvailability();
            }
        } else {
            fingerprintLoginText.setVisibility(View.VISIBLE);
            checkBiometricAvailability();
        }

        Intent intent = getIntent();
        // isLogin takes priority: when it is present, isRecharge is never read, so an intent with
        // both extras sets only loginMode.
        if (intent.hasExtra("isLogin")) {
            loginMode = intent.getBooleanExtra("isLogin", false);
        } else if (intent.hasExtra("isRecharge")) {
            rechargeMode = intent.getBooleanExtra("isRecharge", false);
        }

        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Filling the last box submits at once, exactly as the keyboard's submit does.
        pinView.setOtpCompletionListener(otp -> {
            validatePinAndSubmit();
        });

        androidx.recyclerview.widget.PressEffect.apply(forgotPinText, continueToLoginText, fingerprintLoginText);
    }

    public void checkBiometricAvailability() {
        try {
            // The returned int is matched against BiometricManager status codes; a code other than
            // the four cases below falls through with no action.
            int authenticationStatus = new com.google.common.reflect.x((Object) this).k();
            switch (authenticationStatus) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    // On success the prompt opens immediately, so when this runs from onCreate the
                    // prompt appears without a tap.
                    showBiometricPrompt();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                // Hardware is present but nothing is enrolled, so the dialog offers to open the
                // system enrolment screen; the fingerprint option stays visible.
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    MaterialDialog.Builder alertDialogBuilder11 = new MaterialDialog.Builder(this);
                    alertDialogBuilder11.setTitle(getResources().getString(com.payu.base.R.string.app_name));
                    alertDialogBuilder11.setMessage(getResources().getString(R.string.fingerprint_message));
                    alertDialogBuilder11.setPositiveButton(getResources().getString(R.string.register), R.drawable.ic_baseline_add_task_24, (dialogInterface, which) -> {
                        Intent intent = new Intent(android.provider.Settings.ACTION_FINGERPRINT_ENROLL);
                        startActivity(intent);
                    });
                    alertDialogBuilder11.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
                    alertDialogBuilder11.build().show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response, boolean error) {
        // A reply flagged as an error is dropped with no message to the user.
        if (!error) {
            // compareTo compares the Integer values rather than object identity.
            if (currentRequest.compareTo(pinRequest) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    // Status "1" means accepted. The token is stored before proceedAfterAuth runs,
                    // because that call may finish this activity.
                    if (status.equals("1")) {
                        AppUtils.loginPassword = responseObject.getString("token");
                        proceedAfterAuth();
                    } else {
                        String errorMessage = responseObject.getString("message");
                        AppUtils.showToast(this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(fingerprintRequest) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    if (status.equals("1")) {
                        AppUtils.loginPassword = responseObject.getString("token");
                        proceedAfterAuth();
                    } else {
                        // Unlike the PIN branch, a failed fingerprint check shows a fixed string
                        // rather than the server's message.
                        String errorMessage = getResources().getString(R.string.failed_to_validate_fingerprint);
                        AppUtils.showToast(this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onForgotPINClick(View view) {

            Intent intent = new Intent(this, ForgotPIN.class);
            startActivity(intent);

    }

    public void onContinueToLoginClick(View view) {

        MaterialDialog.Builder alertDialogBuilder11 = new MaterialDialog.Builder(this);
        alertDialogBuilder11.setTitle(getResources().getString(R.string.continue_to_login));
        alertDialogBuilder11.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_go_to_login));
        alertDialogBuilder11.setPositiveButton(getResources().getString(R.string.continue_1), R.drawable.ic_baseline_exit_to_app_24, (dialogInterface, which) -> {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task, and
            // finish() then drops this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        alertDialogBuilder11.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
        alertDialogBuilder11.build().show();
    }

    @Override
    public void onBackPressed() {
        // In login mode, back asks before finishing this screen instead of returning to a previous
        // one.
        if (loginMode) {

                MaterialDialog.Builder alertDialogBuilder11 = new MaterialDialog.Builder(this);
                alertDialogBuilder11.setTitle(getResources().getString(R.string.exit));
                alertDialogBuilder11.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
                alertDialogBuilder11.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, (dialogInterface, which) -> finish());
                alertDialogBuilder11.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
                alertDialogBuilder11.build().show();

        } else {
            super.onBackPressed();
        }
    }

    public void validatePinAndSubmit() {
        Boolean valid;
        // Both checks trim first. For example, "12 " becomes "12" with length 2 and fails the
        // second check; only exactly four characters pass. Digits are not enforced here.
        if (pinView.getText().toString().trim().equals("")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        } else if (pinView.getText().toString().trim().length() != 4) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            pinView.requestFocus();
        } else {
            valid = true;
        }
        if (valid) {
            // Set before sending so that onResponse parses the reply as a PIN check.
            currentRequest = pinRequest;
            HashMap<String, String> params = new HashMap<String, String>();
            // Only the trimmed, encrypted PIN is sent, under the key pin.
            params.put("pin", AppUtils.encryptString(pinView.getText().toString().trim()));
            new ApiRequest(this, this, ApiEndpoints.verifyPin, params, this, true).send();
        }
    }

    public void onFingerprintLoginClick(View view) {
        try {
            checkBiometricAvailability();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showBiometricPrompt() {
        try {
            // The main-thread executor delivers the prompt callbacks on the UI thread.
            executor = ContextCompat.getMainExecutor(this);

            AuthFailureHandler authenticationCallback = new AuthFailureHandler(this);

            BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, authenticationCallback);
            promptInfo = biometricPrompt;

            com.google.common.reflect.x promptInfo1 = new com.google.common.reflect.x(4);
            promptInfo1.c_3=null;
            promptInfo1.b_3=null;
            promptInfo1.d_3=null;

            promptInfo1.c_3 = (getResources().getString(R.string.login_using_fingerprint));
            promptInfo1.b_3 = (getResources().getString(R.string.login_using_your_fingerprint_registered_on_device));
            promptInfo1.d_3 = (getResources().getString(R.string.login_using_pin));

            com.google.common.reflect.x promptInfoCompleted = promptInfo1.j();
            // The object read from e_3 is cast and passed to authenticate(); a failed cast or any
            // other exception is only printed by the catch.
            promptInfo.authenticate((BiometricPrompt.PromptInfo) promptInfoCompleted.e_3);
        }catch (Exception e){e.printStackTrace();}
    }

    public void proceedAfterAuth() {
        // Login mode opens HomeActivity and removes this screen.
        if (loginMode) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (rechargeMode) {
            Intent intent;
            if (ViewUtils2.isIntString(1, serviceId)) {
                intent = new Intent(this, MobilePrepaidConfirm.class);
            } else {
                intent = new Intent(this, ServiceConfirm.class);
            }

            intent.putExtra("Status", true);
            setResult(AppCompatActivity.RESULT_OK, intent);
            finish();
        } else {
            // With neither flag set, a successful check just closes the screen.
            finish();
        }
    }
}
