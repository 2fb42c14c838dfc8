/*
 * Runs the first login screen, where a mobile number is checked with the server; the reply decides
 * whether a known user goes to the password-or-OTP screen or a new user is sent a registration
 * OTP. Every network reply arrives in onResponse, which tells replies apart only by requestType,
 * so that field is set to the matching constant just before each ApiRequest is sent. Creation also
 * asks for fine location, starts location updates and fetches the support numbers used by the call
 * and chat handlers. OTP screens report back through onActivityResult, keyed by request code.
 */
package com.fennotro;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ApiRequestListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity1 extends AppCompatActivity implements ResponseListener, ApiRequestListener {
    public static final int defaultState = 0;
    public EditText mobileField;
    public Button nextButton;
    public String customerId = "";
    public String password = "";
    public String token = "";
    public String customerSupport = "";
    public String whatsappSupport = "";
    /**
     * Type of the most recently sent request; only one is remembered, and onResponse parses
     * whatever reply arrives according to it.
     */
    public Integer requestType = 0;
    public final Integer loginRequestType = 1;
    public final Integer userCheckRequestType = 2;
    public final Integer otpRegistrationRequestType = 3;
    public final Integer supportRequestType = 4;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;
    /**
     * Sent with the login request as their toString() text, so 0.0 is sent as "0.0" before
     * encryption.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;

    /**
     * Both are created in startLocationUpdates, and onDestroy removes updates only when both are
     * non-null, that is, only after startLocationUpdates has run.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationHelper;

    @Override
    public final void onResult(String ip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number",  AppUtils.encryptString(mobileField.getText().toString().trim()));
        params.put("ip", AppUtils.encryptString(ip));
        params.put("latitude", AppUtils.encryptString(latitude.toString()));
        params.put("longitude", AppUtils.encryptString(longitude.toString()));
        params.put("device_name", AppUtils.encryptString(Build.MODEL));
        params.put("device_id", AppUtils.encryptString(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        requestType = loginRequestType;
        new ApiRequest(this, this, ApiEndpoints.LOGIN, params, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(userCheckRequestType) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // Status "1" means the number belongs to an existing user, whose name and
                    // customer id are passed on to the password-or-OTP screen.
                    if (status.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("user_details");
                        Intent intent = new Intent(this, LoginWithPasswordOrOTPActivity.class);
                        intent.putExtra("first_name", jsonObject.getString("first_name"));
                        intent.putExtra("last_name", jsonObject.getString("last_name"));
                        intent.putExtra("mobile", mobileField.getText().toString().trim());
                        intent.putExtra("customer_id", jsonObject.getString("customer_id"));
                        startActivity(intent);
                    } else if (status.equals("2")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mobile", AppUtils.encryptString(mobileField.getText().toString().trim()));
                        requestType = otpRegistrationRequestType;
                        new ApiRequest(this, this, ApiEndpoints.OTP_REGISTRATION, params, this, true).send();
                    } else {
                        AppUtils.showToast(this, object.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(loginRequestType) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // The customer id, token and decrypted password are kept in fields because
                    // they are saved only later, in onActivityResult, once the OTP screen returns
                    // RESULT_OK for code 4475.
                    if (status.equals("1")) {
                        customerId = object.getString("customer_id");
                        token = object.getString("token");
                        password = AppUtils.decryptString(object.getString("password"));

                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                        intent.putExtra("customer_id", customerId);
                        startActivityForResult(intent, 4475);
                    } else {
                        AppUtils.showToast(this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(otpRegistrationRequestType) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        String reference_number = object.getString("reference_number");
                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
                        intent.putExtra("reference_number", reference_number);
                        intent.putExtra("isNewUserOTPRegistration", true);
                        // Code 9999 is handled in onActivityResult, separately from the
                        // existing-user code 4475.
                        startActivityForResult(intent, 9999);
                    } else {
                        AppUtils.showToast(this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(supportRequestType) == 0) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    if (status.equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        // The customer support number is appended to the field's current value,
                        // which starts as "", while the chat number replaces its previous value.
                        customerSupport = customerSupport  + data.getString("customer_support");
                        whatsappSupport = data.getString("whatsapp_support");
                    } else {
                        AppUtils.showToast(this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * If fine location is already granted, updates start immediately; otherwise the request uses
     * code 101 and its answer arrives in onRequestPermissionsResult.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode
                );
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode
                );
            }
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4475) {
            if (resultCode == RESULT_OK) {
                // AppUtils.loginUsername gets the customer id and loginPassword gets the server
                // token, while the stored credentials pair the mobile number with the decrypted
                // password.
                String username  = customerId;
                String mobile = mobileField.getText().toString().trim();
                AppUtils.loginUsername = username;
                AppUtils.loginPassword = token;
                AppUtils.saveLoginCredentials(this, mobile, password);
                new androidx.appcompat.view.f(Boolean.TRUE, Boolean.FALSE).g(this, this);

            }
        } else if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                new com.google.common.reflect.x(this,
                        26, this, this).y();
            }
        } else if (requestCode == 100) {
            // Accepting the settings change restarts updates; cancelling shows the blocking
            // dialog, which leads back to requestLocationPermission.
            if(resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }

        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, here "+91" followed by
     * customerSupport, so nothing is called until the user confirms; an empty support field gives
     * just "tel:+91".
     */
    public void onCallClick(View view) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:+91" + customerSupport));
            startActivity(Intent.createChooser(dialIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        TextView tvWhatsapp =  findViewById(R.id.tvWhatsapp);
        Drawable img = ContextCompat.getDrawable( this, R.drawable.icons8_whatsapp_100);
        TextView tvCall = findViewById(R.id.tvCall);
        Drawable callIcon = ContextCompat.getDrawable(this, R.drawable.icons8_call_100);
        if (img != null) {
            int size = (int) getResources().getDimension(R.dimen.dimen_25dp);
            img.setBounds(0, 0, size, size);
            tvWhatsapp.setCompoundDrawables(img, null, null, null);
            tvWhatsapp.setCompoundDrawablePadding(5);
        }
        if (callIcon != null) {
            int size = (int) getResources().getDimension(com.payu.ui.R.dimen.dimen_20dp);
            callIcon.setBounds(0, 0, size, size);
            tvCall.setCompoundDrawables(callIcon, null, null, null);
            tvCall.setCompoundDrawablePadding(10);
        }
        mobileField = findViewById(R.id.txtLoginID);

        nextButton = findViewById(R.id.btnNext);
        requestLocationPermission();
        SharedPreferences loginPref = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences googleLoginPref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        // Saved credentials in either preferences file close this screen, but finish() does not
        // return, so the rest of onCreate still runs and the support request is still sent.
        if (loginPref.contains("username") && loginPref.contains("password")) {
            finish();
        } else if (googleLoginPref.contains("email") && googleLoginPref.contains("pass")) {
            finish();
        }
        androidx.recyclerview.widget.PressEffect.apply(nextButton);
        // The support request is sent on every creation, with an empty parameter map.
        requestType = supportRequestType;
        new ApiRequest(this, this, ApiEndpoints.SUPPORT, new HashMap<>(), this, true).send();
    }

    /**
     * Validation stops at the first error: an empty field shows one message, otherwise the trimmed
     * text must be exactly 10 characters long and pass AppUtils.isValidMobile. For example,
     * "12345" fails on length before the validity check is used.
     */
    public void onNextButtonClick(View view)
    {
        Boolean cancel = false;
        if(ViewUtils2.editTextEquals(mobileField, ""))
        {
            cancel = true;
            mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileField.requestFocus();
        }
        else if (mobileField.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileField.getText().toString().trim())) {
            cancel = true;
            mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileField.requestFocus();
        }

        if (!cancel) {

            HashMap<String, String> params = new HashMap<>();
            ViewUtils2.putTrimmedText(mobileField, params, "mobile");
            // requestType is set before sending so the reply is parsed by the user-check branch of
            // onResponse.
            requestType = userCheckRequestType;
            new ApiRequest(this, this, ApiEndpoints.USER_CHECK, params, this, true).send();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    public void onWhatsappClick(View view) {
        try {
            // Country code 91 is placed before the stored chat number.
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsappSupport));
            startActivity(Intent.createChooser(shareIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location settings are checked before updates are requested. On success, high-accuracy fixes
     * are requested every 10 s, at most one every 5 s, and delivered on the main looper. A
     * resolvable failure shows the system dialog with code 100, which onActivityResult handles;
     * any other failure does nothing.
     */
    public final void startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        // A new client and callback replace the fields on every call, and onDestroy unregisters
        // only the latest pair.
        locationHelper = new LocationUpdateCallback(this, 2);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, locationSettingsResponse -> {
                    fusedLocationClient.requestLocationUpdates(
                            locationRequest,
                            locationHelper,
                            getMainLooper()
                    );
                })
                .addOnFailureListener(this, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(this, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * asks for permission again; any exception from show() is only logged.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, (dialog, which) -> requestLocationPermission());
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationHelper != null) {
            fusedLocationClient.removeLocationUpdates(locationHelper);
        }
        super.onDestroy();
    }
}
