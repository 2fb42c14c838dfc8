/*
 * Runs a registration form. onCreate finds the fields, prefills and locks the mobile number when
 * one is passed in, requests the support contacts and starts the location permission flow.
 * onRegisterButtonClick validates the fields in order, then either checks a refer code first or
 * goes straight on; a successful refer check stores customer_id and makes the same call as the
 * no-referral path. onResult sends the form with coordinates and the given IP. onResponse
 * dispatches every reply by the shared requestType tag. A successful registration opens the
 * returned URL in a browser tab and closes the activity, and the support numbers feed the call and
 * WhatsApp buttons.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ApiRequestListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration1 extends AppCompatActivity implements ResponseListener, ApiRequestListener {

    public EditText firstNameField, lastNameField, mobileField, emailField, pincodeField, stateField,
            districtField, talukaField, aadhaarField, panField;
    public Button registerButton;
    /**
     * Both start at 0.0 and are sent by onResult as they stand, so "0.0" goes out when no other
     * value has been written.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * The support numbers stay empty until the support reply arrives. customerId stays empty until
     * a refer check succeeds, and only a non-empty value makes onResult add referred_by.
     */
    public String customerSupport = "", whatsappSupport = "", customerId = "";
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Request tags. onResponse picks its branch from requestType, which holds only the last
     * tag set. A response that arrives after another request has been sent is parsed under the
     * newer tag.
     */
    public final Integer REQUEST_REGISTER = 1, REQUEST_SUPPORT = 2, REQUEST_TALUKA = 3, REQUEST_REFER = 4;
    public Integer requestType = 0;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; a different
     * value there would drop the permission result.
     */
    public final Integer locationPermissionRequestCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration1);

        firstNameField = findViewById(R.id.fName);
        lastNameField = findViewById(R.id.lName);
        mobileField = findViewById(R.id.txtMobileNumber);
        emailField = findViewById(R.id.txtEmailID);
        pincodeField = findViewById(R.id.txtPincode);
        stateField = findViewById(R.id.txtState);
        districtField = findViewById(R.id.txtDistrict);
        talukaField = findViewById(R.id.txtTaluka);
        registerButton = findViewById(R.id.btnRegister);
        aadhaarField = findViewById(R.id.txtAadharNumber);
        panField = findViewById(R.id.txtPANNumber);
        // AllCaps turns typed letters into capitals and LengthFilter stops input at 10 characters,
        // which matches the PAN pattern checked in onRegisterButtonClick.
        panField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        Intent intent = getIntent();
        // When the caller supplies a number, it is shown and the field is disabled so it cannot be
        // changed; without the extra the user types it.
        if (intent.hasExtra("MobileNumber")) {
            mobileField.setText(intent.getStringExtra("MobileNumber"));
            mobileField.setEnabled(false);
        }

        pincodeField.addTextChangedListener(new InputWatcher(this, 1));

        androidx.recyclerview.widget.PressEffect.apply(registerButton);

        // Fetch support contact details
        requestType = REQUEST_SUPPORT;
        // The tag is set before sending so that onResponse parses this reply as support data.
        new ApiRequest(this, this, ApiEndpoints.SUPPORT_DETAILS, new HashMap<>(), this, true).send();

        // Ask for location permission
        requestLocationPermission();
    }

    @Override
    public final void onResult(String ipAddress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_name", AppUtils.encryptString(firstNameField.getText().toString().trim().toUpperCase()));
        map.put("last_name", AppUtils.encryptString(lastNameField.getText().toString().trim().toUpperCase()));
        ViewUtils2.putTrimmedText(emailField, map, "email");
        ViewUtils2.putTrimmedText(mobileField, map, "mobile");
        ViewUtils2.putTrimmedText(pincodeField, map, "pincode");
        ViewUtils2.putTrimmedText(stateField, map, "state");
        ViewUtils2.putTrimmedText(districtField, map, "district");
        map.put("taluka", AppUtils.encryptString(talukaField.getText().toString().trim()));
        // A fixed customer_type of 6 is sent with every registration.
        map.put("customer_type", AppUtils.encryptString(String.valueOf(6)));
        ViewUtils2.putTrimmedText(aadhaarField, map, "aadhaar_number");
        ViewUtils2.putTrimmedText(panField, map, "pan_number");
        // For example, after a refer reply with customer_id "C1", referred_by carries the
        // encrypted "C1"; with no accepted code the key is left out.
        if (!customerId.isEmpty()) map.put("referred_by", AppUtils.encryptString(customerId));
        map.put("latitude", AppUtils.encryptString(latitude.toString()));
        map.put("longitude", AppUtils.encryptString(longitude.toString()));
        map.put("ip", AppUtils.encryptString(ipAddress));

        requestType = REQUEST_REGISTER;
        new ApiRequest(this, this, ApiEndpoints.REGISTER, map, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error responses return here without a message, and requestType keeps its tag.
        if (isError) return;

        if (requestType.equals(REQUEST_REGISTER)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // getString also turns a numeric 1 in the JSON into "1", so either form passes
                // this check.
                if (status.equals("1")) {
                    String url = jsonObject.getString("url");
                    int color = ContextCompat.getColor(this, R.color.color_1);
                    // Open the returned URL in a Custom Tab
                    Intent customTabIntent = new Intent(Intent.ACTION_VIEW);
                    Bundle colorBundle = new Bundle();
                    // OR-ing with 0xff000000 sets the alpha byte to full, so the toolbar colour is
                    // always opaque, even if the resource is translucent.
                    colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color | 0xff000000);
                    customTabIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                    customTabIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                    // The intent is new and has no extras yet, so this branch always runs. Putting
                    // the session key, even with a null binder, is what makes a browser treat the
                    // intent as a Custom Tab.
                    if (!customTabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle sessionBundle = new Bundle();
                        sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        customTabIntent.putExtras(sessionBundle);
                    }
                    customTabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    customTabIntent.putExtras(new Bundle());
                    customTabIntent.putExtras(colorBundle);
                    customTabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    customTabIntent.setData(Uri.parse(url));
                    ContextCompat.startActivity(this, customTabIntent, null);
                    // The activity closes after the tab opens, so Back does not return to the
                    // filled form.
                    finish();
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestType.compareTo(REQUEST_SUPPORT) == 0) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("1")) {
                    JSONObject data = object.getJSONObject("data");
                    // The number is appended to the current value rather than replacing it; it
                    // starts empty, so the first reply gives just the returned number.
                    customerSupport += data.getString("customer_support");
                    whatsappSupport = data.getString("whatsapp_support");
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestType.compareTo(REQUEST_TALUKA) == 0) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("1")) {
                    JSONObject data = object.getJSONObject("data");
                    // On success the three location fields are filled from the reply, replacing
                    // whatever the user typed.
                    talukaField.setText(data.getString("taluka"));
                    districtField.setText(data.getString("district"));
                    stateField.setText(data.getString("state"));
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestType.compareTo(REQUEST_REFER) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws when status is not numeric, which lands in the catch below and
                // shows "Invalid response".
                int status = jsonObject.getInt("status");
                String msg = jsonObject.getString("message");
                if (status == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Keeping customer_id makes onResult add referred_by. The next call
                    // is the same one the no-referral path makes.
                    customerId = data.getString("customer_id");
                    new com.google.common.reflect.x(this, 26, this, this).y();
                } else {
                    AppUtils.showToast(this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Invalid response");
            }
        }
    }

    /**
     * Checks run top to bottom and stop at the first failure, which gets an error and the focus.
     * So the user sees one problem at a time, and nothing is sent until every check passes.
     */
    public void onRegisterButtonClick(View view) {
        if (ViewUtils2.editTextEquals(firstNameField, "")) {
            firstNameField.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameField.requestFocus();
        } else if (ViewUtils2.editTextEquals(lastNameField, "")) {
            lastNameField.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameField.requestFocus();
        } else if (ViewUtils2.editTextEquals(mobileField, "")) {
            mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileField.requestFocus();
        } else if (mobileField.getText().toString().trim().length() != 10) {
            mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileField.requestFocus();
        } else if (ViewUtils2.editTextEquals(emailField, "")) {
            emailField.setError(getResources().getString(R.string.please_enter_email_id));
            emailField.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            emailField.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailField.requestFocus();
        } else if (pincodeField.getText().toString().trim().length() != 6) {
            pincodeField.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeField.requestFocus();
        } else if (ViewUtils2.editTextEquals(stateField, "")) {
            stateField.setError(getResources().getString(R.string.please_select_state));
            stateField.requestFocus();
        } else if (ViewUtils2.editTextEquals(districtField, "")) {
            districtField.setError(getResources().getString(R.string.please_enter_district));
            districtField.requestFocus();
        } else if (ViewUtils2.editTextEquals(talukaField, "")) {
            talukaField.setError(getResources().getString(R.string.please_enter_taluka));
            talukaField.requestFocus();
        } else if (ViewUtils2.editTextEquals(aadhaarField, "")) {
            aadhaarField.setError(getResources().getString(R.string.please_enter_aadhar_number));
            aadhaarField.requestFocus();
        } else if (aadhaarField.getText().toString().trim().length() != 12) {
            aadhaarField.setError(getResources().getString(R.string.please_enter_valid_aadhar_number));
            aadhaarField.requestFocus();
        } else if (!ViewUtils2.editTextEquals(panField, "") &&
                !Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(panField.getText().toString().trim()).find()) {
            // PAN is optional, but must be valid when entered
            panField.setError(getResources().getString(R.string.please_enter_valid_pan_number));
            panField.requestFocus();
        } else {
            TextInputLayout referCodeLayout = findViewById(R.id.txtReferCodeLayout);
            EditText referCodeField = findViewById(R.id.txtReferCode);
            // The code is used only while its layout is visible and the field has text. Hiding the
            // layout skips the refer check even if a code was typed.
            if (referCodeLayout.getVisibility() == View.VISIBLE && referCodeField != null && !referCodeField.getText().toString().trim().isEmpty()) {
                String referCode = referCodeField.getText().toString().trim();
                // For example, "AB12C" has 5 characters, so an error is shown and no request is
                // sent.
                if (referCode.length() != 6) {
                    referCodeField.setError(getResources().getString(R.string.set_min_6_char_code));
                    referCodeField.requestFocus();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("refer_code", AppUtils.encryptString(referCode));
                    requestType = REQUEST_REFER;
                    new ApiRequest(this, this, ApiEndpoints.CHECK_REFER_CODE, map, this, true).send();
                }
            } else {
                // customerId is not cleared here, so a code accepted by an earlier refer check
                // still adds referred_by in onResult.
                new com.google.common.reflect.x(this, 26, this, this).y();
            }
        }
    }

    // Location permission handler
    public final void requestLocationPermission() {
        // When the permission is already granted, updates start at once. Otherwise the answer
        // comes back through onRequestPermissionsResult with code 101.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionRequestCode);
            }
        } else {
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults, as for an interrupted request, counts as a denial and shows
            // the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showEnableLocationDialog();
            }
        }
    }

    public final void startLocationUpdates() {
        // The client and callback are kept in fields so onDestroy can remove the same callback.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 3);

        LocationRequest locationRequest = new LocationRequest();
        // Asks for a fix every 10 s, accepts one as often as every 5 s, at high accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // Device location settings are checked before anything else; success and failure go to the
        // two listeners attached here, both bound to this activity.
        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new com.bumptech.glide.load.resource.drawable.b(this, 12, locationRequest, false))
                .addOnFailureListener(this, new androidx.appcompat.app.a0(this, 22));
    }

    public final void showEnableLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so Back or a touch outside leaves it open; only the
        // neutral button acts on it.
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, new androidx.biometric.u(this, 5));
        Dialog dialog = builder.create();
        // The exception from show() is caught and logged, so a failure to display does not crash
        // the activity.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Both fields are still null when startLocationUpdates never ran, for example after a
        // denied permission; then nothing is removed.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled: OK restarts updates, cancel shows the dialog again,
        // and any other result code is ignored.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showEnableLocationDialog();
            }
        }
    }

    public void onCallClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Before the support reply arrives customerSupport is empty, so the dialer gets just
            // "tel:+91".
            intent.setData(Uri.parse("tel:+91" + customerSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWhatsappClick(View view) {
        try {
            // The support number is appended after the 91 country code in the phone parameter; an
            // empty value leaves only "91".
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsappSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoginBackClick(View view) {
        startActivity(new Intent(this, LoginActivity1.class));
        // Finishing removes the registration screen from the back stack.
        finish();
    }

    public void onReferCodeClick(View view) {
        View v = findViewById(R.id.txtReferCodeLayout);
        // Toggles the refer code layout between VISIBLE and GONE; onRegisterButtonClick ignores
        // the code while it is hidden.
        if (v.getVisibility() == View.GONE) v.setVisibility(View.VISIBLE);
        else v.setVisibility(View.GONE);
    }
}
