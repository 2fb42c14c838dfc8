/*
 * Runs the login screen: location updates start as soon as the screen is created, and a login is
 * sent only after the mobile number, password, terms box and a nonzero location all pass their
 * checks. Every API call in the class uses this activity as its listener, so the requestType field
 * is set just before each send, and onResponse branches on it to decide how to read the answer. A
 * successful login either continues at once or moves on to a mobile OTP or email OTP screen. A
 * separate Google path asks the server whether self-registration is open, signs in with Google and
 * Firebase, gathers a registration form, posts it and saves a Google session in shared
 * preferences. Child screens and system dialogs report back through onActivityResult on request
 * codes 1, 6487, 4475 and 100.
 */
package com.fennotro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.f;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ApiRequestListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResponseListener;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import in.pay1wallet.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays two roles: the screen itself, and the listener that receives the results of its own API
 * requests.
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener, ApiRequestListener {

    /**
     * View references are bound once in onCreate and read again later in several callbacks, so
     * they must not be replaced after setup.
     */
    public EditText mobileNumberInput, passwordInput;
    public TextView forgotPasswordText, registerText;
    public Button loginButton;
    public CheckBox termsCheckBox;
    public LinearLayout faqLayout, contactLayout, emailLayout, demoLayout;

    /**
     * Holds the kind of request most recently sent. onResponse compares against it, so a new value
     * must be assigned before each send, or the answer is parsed by the wrong branch.
     */
    public Integer requestType = 0;
    public static final int NO_REQUEST = 0;
    /**
     * These codes are compared with compareTo, not ==, because they are boxed Integers. Code 2
     * marks the self-registration status check made from the register link, code 4 the Google
     * registration post, and code 5 the status check that comes before Google sign-in.
     */
    public final Integer loginRequestType = 1;
    public final Integer registerRequestType = 2;
    public final Integer emailVerifyRequestType = 3;
    public final Integer registrationRequestType = 4;
    public final Integer googleSignInRequestType = 5;
    public final Integer otpRequestType = 6;

    /**
     * The client and its callback are kept so that startLocationUpdates can remove an earlier
     * registration before it adds a new one, and so onDestroy can remove the last one.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationUpdateHandler;
    /**
     * Request code 101 is the one matched in onRequestPermissionsResult.
     */
    public final Integer locationPermissionRequestCode = 101;
    /**
     * Nothing in this class writes these values. They stay at 0.0 until something else sets them,
     * and onLoginClick treats exactly 0.0 for both as having no location fix.
     */
    public Double longitude = 0.0, latitude = 0.0;
    /**
     * Set when the registration form returns on code 6487, and read back in the registration
     * branch of onResponse once the server accepts the account.
     */
    public String pendingEmail = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileNumberInput = findViewById(R.id.txtLoginID);
        passwordInput = findViewById(R.id.txtPassword);
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        registerText = findViewById(R.id.tvRegister);
        loginButton = findViewById(R.id.btnLogin);
        faqLayout = findViewById(R.id.faq_layout);
        contactLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        demoLayout = findViewById(R.id.demo_layout);
        termsCheckBox = findViewById(R.id.cbTerms);
        LinearLayout registrationLayout = findViewById(R.id.registerLayout);

        // Attaches a link to the phrase "Terms and Conditions" inside the checkbox label, using
        // AppUtils.makeLinks.
        AppUtils.makeLinks(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions", new androidx.appcompat.app.d(this, 4))});

        // The bitwise OR keeps the text view's existing paint flags and adds the underline flag to
        // them.
        registerText.setPaintFlags(registerText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        androidx.recyclerview.widget.PressEffect.apply(forgotPasswordText, registerText, loginButton, faqLayout, contactLayout, emailLayout, demoLayout);

        // Location work starts right at creation, so a fix may already be available by the time
        // the user taps login.
        requestLocationPermission();
    }

    /**
     * If the permission is already granted, location updates start immediately. Both other
     * branches make the same request without showing any rationale of their own, and the answer
     * comes back through onRequestPermissionsResult with code 101.
     */
    public final void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
        }
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // This method is called again after a permission grant, after a settings resolution and
        // from the dialog button. Removing the previous callback first stops these repeated calls
        // from stacking up several live registrations.
        if (fusedLocationClient != null && locationUpdateHandler != null)
            fusedLocationClient.removeLocationUpdates(locationUpdateHandler);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        LocationRequest locationRequest;
        // A fresh callback is created on every call, and this one is the callback onDestroy will
        // remove later.
        locationUpdateHandler = new LocationUpdateCallback(this, 1);

        locationRequest = new LocationRequest();
        // Asks for an update about every 10 seconds, accepts them no faster than every 5 seconds,
        // and requests high-accuracy fixes.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Updates are requested only once the device's location settings satisfy this request.
        // They are delivered on the main looper, so the callback runs on the UI thread.
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, locationSettingsResponse -> {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationUpdateHandler, Looper.getMainLooper());
        }).addOnFailureListener(this, e -> {
            // The failure's status code decides what happens next. RESOLUTION_REQUIRED opens the
            // system settings dialog, whose outcome returns on request code 100.
            // SETTINGS_CHANGE_UNAVAILABLE shows a toast. Any other code is ignored.
            int statusCode = ((ApiException) e).getStatusCode();
            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED)
                try {
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult(this, 100);
                } catch (IntentSender.SendIntentException ex) {
                    ex.printStackTrace();
                }
            else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)
                AppUtils.showToast(this, getResources().getString(R.string.settings_are_not_satisfied_and_cannot_be_changed));
        });
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequestCode) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button runs the permission request again. A
     * user who keeps refusing loops between this dialog and the permission prompt. Any exception
     * thrown by show is logged instead of crashing the screen.
     */
    public final void showLocationRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_login_into_app);
        builder.setNeutralButton(R.string.enable_location, (dialogInterface, i) -> requestLocationPermission());
        AlertDialog alertDialog = builder.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates for the last registered callback before the activity is torn down.
        if (fusedLocationClient != null && locationUpdateHandler != null)
            fusedLocationClient.removeLocationUpdates(locationUpdateHandler);
        super.onDestroy();
    }

    public void onForgotPasswordClick(View view) {
        startActivity(new Intent(this, VerifyMobile.class));
    }

    /**
     * Both inputs are trimmed, and the checks run in a fixed order where the first failure sets an
     * error or shows a message and skips the rest. For example, mobile "98765" fails the length
     * check before the password is looked at, while a password of "abc12345" (8 characters) passes
     * the minimum length. The location check comes first, so a missing fix hides every field
     * error.
     */
    public void onLoginClick(View view) {
        String mobileNumber = mobileNumberInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        boolean isValid = true;
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationRequiredDialog();
        } else if (mobileNumber.equals("")) {
            isValid = false;
            mobileNumberInput.setError(getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobile(mobileNumber)) {
            isValid = false;
            mobileNumberInput.setError(getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (password.equals("")) {
            isValid = false;
            passwordInput.setError(getString(R.string.enter_password));
            passwordInput.requestFocus();
        } else if (password.length() < 8) {
            isValid = false;
            passwordInput.setError(getResources().getString(R.string.please_enter_valid_password));
            passwordInput.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
        }

        // isValid stays true only when none of the branches above fired.
        if (isValid)
            new com.google.common.reflect.x(this, 26, this, this).y();
    }

    @Override
    public final void onResult(String ip) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        InputUtils.putText(mobileNumberInput, jsonParams, "mobile_number");
        jsonParams.put("password", AppUtils.encryptString(passwordInput.getText().toString().trim()));
        jsonParams.put("ip", AppUtils.encryptString(ip));
        jsonParams.put("latitude", AppUtils.encryptString(latitude.toString()));
        jsonParams.put("longitude", AppUtils.encryptString(longitude.toString()));
        jsonParams.put("device_name", AppUtils.encryptString(Build.MODEL));

        // Set before sending so the answer takes the login branch of onResponse.
        requestType = loginRequestType;
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.loginUrl, jsonParams, this, true);
        apiRequestTask.send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(loginRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    // The status field must be the string "1" for success. Any other value shows
                    // the server's message field as a toast.
                    if (status.equals("1")) {
                        JSONObject dataObject = mainObject.getJSONObject("data");
                        String username = dataObject.getString("customer_id");
                        String password = dataObject.getString("token");

                        // customer_id and token are kept in static AppUtils fields. The OTP branch
                        // later copies them into the verification screen's extras.
                        AppUtils.loginUsername = username;
                        AppUtils.loginPassword = password;


                        // auth becomes true only when the field is present and equals the string
                        // "1". A missing field, or any other value, skips the second factor.
                        Boolean auth = false;
                        if (dataObject.has("auth") && dataObject.getString("auth").equals("1"))
                            auth = true;

                        // otp_type defaults to "1", and email defaults to empty, when the server
                        // leaves them out.
                        String otpType = "1";
                        if (dataObject.has("otp_type"))
                            otpType = dataObject.getString("otp_type");

                        String email = "";
                        if (dataObject.has("email"))
                            email = dataObject.getString("email");

                        // Three outcomes follow. With auth set, otp_type "2" and a nonempty email,
                        // the email OTP screen opens. With auth set in any other case, a mobile
                        // OTP is requested. Without auth, the credentials are saved and the flow
                        // continues. For example, auth "1", otp_type "2" and email "" still takes
                        // the mobile OTP route.
                        if (auth) {
                            if (!otpType.equals("2") || email.equals("")) {
                                HashMap<String, String> jsonParams = new HashMap<String, String>();
                                jsonParams.put("mobile", AppUtils.encryptString(mobileNumberInput.getText().toString().trim()));

                                // Switched before sending so the OTP answer is parsed by the
                                // otpRequestType branch.
                                requestType = otpRequestType;
                                ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.loginOtpUrl, jsonParams, this, true);
                                apiRequestTask.send();
                                return;
                            } else {
                                Intent intent = new Intent (LoginActivity.this, VerifyLoginEmailOTP.class);
                                intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                                intent.putExtra("Password", passwordInput.getText().toString().trim());
                                intent.putExtra("Email", email);
                                startActivity(intent);
                                // Finishing takes the login screen off the back stack, so leaving
                                // the email OTP screen does not return here.
                                finish();
                            }
                        } else {
                            // Saves the mobile number and password the user typed (trimmed), not
                            // the token returned by the server.
                            AppUtils.saveLoginCredentials(this, mobileNumberInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                            new f(true, false).g(this, this);
                        }


                    } else {
                        AppUtils.showToast(this, mainObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and the user sees no
                    // message.
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(emailVerifyRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    if (status.equals("1")) {
                        // A missing customer_id, token or password raises a JSONException, which
                        // the catch below also logs.
                        JSONObject dataObject = mainObject.getJSONObject("data");
                        dataObject.getString("customer_id");
                        dataObject.getString("token");
                        dataObject.getString("password");
                        // raises a NullPointerException, reported by the catch below
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(registrationRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    if (status.equals("1")) {
                        // These fields are read from the top level of the response, not from a
                        // data object as in the login branch. pendingEmail supplies the email the
                        // form returned.
                        String username = mainObject.getString("customer_id");
                        String password = mainObject.getString("token");
                        String pass = mainObject.getString("password");
                        saveGoogleLoginSession(username, password, pendingEmail, pass);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestType.compareTo(otpRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String status = mainObject.getString("status");
                    if (status.equals("1")) {
                        // The OTP from the response travels to the verification screen together
                        // with the typed credentials and the stored customer_id and token. The
                        // screen is started for a result on 4475, so the flow continues in
                        // onActivityResult, and this activity stays open underneath.
                        String otp = mainObject.getString("otp");
                        Intent intent = new Intent(LoginActivity.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        intent.putExtra("Password", passwordInput.getText().toString().trim());
                        intent.putExtra("customer_id", AppUtils.loginUsername);
                        intent.putExtra("token", AppUtils.loginPassword);
                        intent.putExtra("isLoginOTP", true);
                        startActivityForResult(intent, 4475);
                    } else {
                        AppUtils.showToast(this, mainObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(registerRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // self_registration set to "1" opens mobile verification. Any other value
                    // shows a dialog saying registration is disabled. A missing field throws and
                    // is only logged.
                    String selfRegistration = mainObject.getString("self_registration");
                    if (selfRegistration.equals("1")) {
                        startActivity(new Intent (this, CustomerMobileVerification.class));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.register_disable_msg));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestType.compareTo(googleSignInRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The same status check as above, but when registration is open the next step
                    // is the Google account picker rather than mobile verification.
                    String selfRegistration = mainObject.getString("self_registration");
                    if (selfRegistration.equals("1")) {
                        // The Google account picker answers on request code 1.
                        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), 1);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.register_disable_msg));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Pressing back opens a confirmation dialog instead of leaving immediately. What each
        // button does is left to the handler objects passed with it.
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder exitDialog = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
        exitDialog.setTitle(getResources().getString(R.string.exit));
        exitDialog.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
        exitDialog.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24,
                new com.airbnb.lottie.network.d(this, 21));
        exitDialog.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new DialogButtonAction(5));
        exitDialog.build().show();
    }

    public void onDemoClick(View view) {
    }

    public void onContactClick(View view) {
        startActivity(new Intent(this, Support.class));
    }

    public void onFAQClick(View view) {
        startActivity(new Intent(this, FAQ.class));
    }

    public void onEmailClick(View view) {
        Intent intent = new Intent(this, Support.class);
        // Opens the same Support screen as onContactClick, told apart only by this "email" extra.
        intent.putExtra("email", "email");
        startActivity(intent);
    }

    public void onRegisterClick(View view) {
        // Both this method and onGoogleSignInClick call the same endpoint with an empty body. Only
        // the requestType set here decides whether onResponse continues to mobile verification or
        // to Google sign-in.
        requestType = registerRequestType;
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.selfRegistrationStatusUrl, new HashMap<String, String>(), this, true);
        apiRequestTask.send();
    }

    public void onGoogleSignInClick(View view) {
        requestType = googleSignInRequestType;
        ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.selfRegistrationStatusUrl, new HashMap<String, String>(), this, true);
        apiRequestTask.send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the Google sign-in result. getResult throws ApiException when
        // sign-in failed, and it is logged and a failure message is shown. A signed-in account opens the registration form,
        // whose answer comes back on request code 6487.
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The Google ID token becomes a Firebase credential. The registration form opens
                // only if the Firebase sign-in itself succeeds.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, signIn -> {
                    if (signIn.isSuccessful()) {
                        Intent intent = new Intent(this, UserRegistration.class);
                        intent.putExtra("DisplayName", account.getDisplayName());
                        intent.putExtra("Email", account.getEmail());
                        intent.putExtra("PhoneNumber", signIn.getResult().getUser().getPhoneNumber());
                        // A null photo URL is sent as an empty string, so the form always receives
                        // a string extra.
                        intent.putExtra("PhotoUrl", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
                        startActivityForResult(intent, 6487);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
            }
        } else if (requestCode == 6487) {
            // A cancelled form, or one that returns no data, sends nothing and leaves pendingEmail
            // unchanged.
            if (resultCode == RESULT_OK && data != null) {
                String firstName = data.getStringExtra("Name");
                String email = data.getStringExtra("Email");
                String mobile = data.getStringExtra("Mobile");
                String customerType = data.getStringExtra("CustomerType");

                // Kept for the registration branch of onResponse, which passes it on to
                // saveGoogleLoginSession.
                pendingEmail = email;

                HashMap<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("first_name", AppUtils.encryptString(firstName));
                jsonParams.put("email", AppUtils.encryptString(email));
                jsonParams.put("mobile", AppUtils.encryptString(mobile));
                jsonParams.put("customer_type", AppUtils.encryptString(customerType));
                // The address block is added only when all seven extras are present, and
                // date_of_birth is then optional on top of it. For example, a form that returns
                // every field except taluka sends only the four core fields.
                if (data.hasExtra("address") && data.hasExtra("village") && data.hasExtra("pincode") &&
                        data.hasExtra("taluka") && data.hasExtra("district") && data.hasExtra("state") &&
                        data.hasExtra("business_name")) {
                    jsonParams.put("address", AppUtils.encryptString(data.getStringExtra("address")));
                    jsonParams.put("village", AppUtils.encryptString(data.getStringExtra("village")));
                    jsonParams.put("pincode", AppUtils.encryptString(data.getStringExtra("pincode")));
                    jsonParams.put("taluka", AppUtils.encryptString(data.getStringExtra("taluka")));
                    jsonParams.put("district", AppUtils.encryptString(data.getStringExtra("district")));
                    jsonParams.put("state", AppUtils.encryptString(data.getStringExtra("state")));
                    jsonParams.put("business_name", AppUtils.encryptString(data.getStringExtra("business_name")));
                    if (data.hasExtra("date_of_birth"))
                        jsonParams.put("date_of_birth", AppUtils.encryptString(data.getStringExtra("date_of_birth")));
                }

                // Set before sending so the server's answer goes to the registration branch of
                // onResponse.
                requestType = registrationRequestType;
                ApiRequest apiRequestTask = new ApiRequest(this, this, ApiEndpoints.googleRegistrationUrl, jsonParams, this, true);
                apiRequestTask.send();
            }
        } else if (requestCode == 4475) {
            // The mobile second factor: the OTP screen has checked the code and saved the login.
            if (resultCode == RESULT_OK && data != null)
                new f(true, false).g(this, this);
        } else if (requestCode == 100) {
            // The outcome of the location settings dialog: RESULT_OK restarts the updates, a
            // cancel reopens the location-required dialog, and any other result code is ignored.
            if (resultCode == RESULT_OK) {
                startLocationUpdates();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    /**
     * Finishes a Google registration. The customer_id and token go into the same static AppUtils
     * fields the password login uses, and a success toast is shown.
     */
    public final void saveGoogleLoginSession(String username, String password, String email, String pass) {
        AppUtils.loginUsername = username;
        AppUtils.loginPassword = password;

        AppUtils.showToast(this, getResources().getString(R.string.login_successful));

        boolean isGoogleLogin = true;
        // Written in private mode under its own preferences file. The flag is stored as is, while
        // the email and the server's password field are both passed through
        // AppUtils.encryptString.
        SharedPreferences sharedPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_google_login", isGoogleLogin);
        editor.putString("email", AppUtils.encryptString(email));
        editor.putString("pass", AppUtils.encryptString(pass));
        // commit writes synchronously, so the stored values are in place before the call that
        // follows runs.
        editor.commit();

        new f(true, false).g(this, this);
    }
}
