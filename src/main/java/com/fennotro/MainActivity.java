/*
 * Starts the app: it checks the network, sets up Firebase Remote Config and a background config
 * fetch, and honours a remote "turn_app_off" switch. It then signs in again with whatever login
 * was saved before. The order it tries is a saved Google sign-in first, then a saved mobile number
 * and password, and if neither is stored it opens the login screen. The type of the last request
 * sent is kept in pendingApiRequestType, and onResponse uses it to tell a password-login reply
 * from a Google-login reply. A failed Google login falls back to the password check, and a failed
 * password login goes to the login screen.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequest;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.ApiRequestListener;
import com.fennotro.data.AppUtils;
import com.fennotro.data.RemoteConfigFetcherWorker;
import com.fennotro.data.ResponseListener;

import in.pay1wallet.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to ApiRequest as context and as listener, so reply callbacks for both
 * login requests come back into this same instance.
 */
public class MainActivity extends AppCompatActivity implements ResponseListener, ApiRequestListener {

    /**
     * Static, so one engine is shared across every instance of this activity; onCreate shuts down
     * any earlier engine before it replaces it.
     */
    public static TextToSpeech textToSpeech;
    /**
     * Stays false unless the launching intent carries an "IsNotification" extra. It is passed on
     * unchanged after a successful login.
     */
    public Boolean isNotification = Boolean.FALSE;

    /**
     * Records which request was sent last, so onResponse knows how to parse the reply. While it
     * is 0, replies match neither branch and are ignored.
     */
    public Integer pendingApiRequestType = 0;
    /**
     * The two values pendingApiRequestType can take once a request has been sent; onResponse
     * compares against them with compareTo.
     */
    public final Integer LOGIN_REQUEST_TYPE = 1;
    public final Integer GOOGLE_SIGNIN_REQUEST_TYPE = 2;

    /**
     * Holds the decrypted Google email between checkGoogleLogin and saveGoogleLogin, so the value
     * can be stored again after the server accepts it.
     */
    public String email = "";

    /**
     * Queues a single RemoteConfigFetcherWorker run that waits until a network connection exists.
     */
    public static void scheduleRemoteConfigFetch(MainActivity activity) {
        Constraints constraintsBuilder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class)
                        .setConstraints(constraintsBuilder)
                        .build();

        WorkManager workManager = WorkManager.getInstance(activity);
        // With KEEP, a request made while work of this name is still pending or running is
        // dropped, so calling this again does not stack fetches.
        workManager.enqueueUniqueWork("RemoteConfigFetcherWorker", ExistingWorkPolicy.KEEP, workRequest);
    }

    /**
     * Rebuilds the password-login request from the stored credentials and sends it. The ip
     * argument is the only data that comes from the caller.
     */
    @Override
    public final void onResult(String ip) {
        SharedPreferences pref1 = getSharedPreferences("login_pref", MODE_PRIVATE); // 0 - for private mode
        String encryptedUserName = pref1.getString("username", "");
        String encryptPassword = pref1.getString("password", "");

        // Stored values are decrypted and then encrypted again for each request field. A missing
        // pref decrypts from the "" default.
        String mobileNumber = AppUtils.decryptString(encryptedUserName);
        String password = AppUtils.decryptString(encryptPassword);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encryptString(mobileNumber));
        params.put("password", AppUtils.encryptString(password));
        params.put("ip", AppUtils.encryptString(ip));
        // Latitude and longitude are always sent as encrypted empty strings.
        params.put("latitude", AppUtils.encryptString(""));
        params.put("longitude", AppUtils.encryptString(""));
        params.put("device_name", AppUtils.encryptString(Build.MODEL));
        // The ANDROID_ID setting identifies the device.
        params.put("device_id", AppUtils.encryptString(Settings.Secure.getString(getContentResolver(), "android_id")));

        pendingApiRequestType = LOGIN_REQUEST_TYPE;
        new ApiRequest(this, this, ApiEndpoints.loginUrl, params, this, Boolean.FALSE).send();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Releases the engine left by an earlier instance before the static field is overwritten.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The Hindi locale is set only when the engine started; on failure the engine
                // keeps its default language.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(new Locale("hi"));
                }
            }
        });

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText("Version v1.0");

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        String userName = AppUtils.loginUsername;

        // The topic subscription's completion is not acted on.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(task -> {
                });

        Intent mainIntent = getIntent();
        // Reads the flag only when the extra exists, so the false default survives a plain launch.
        if(mainIntent.hasExtra("IsNotification")) {
            isNotification = mainIntent.getBooleanExtra("IsNotification", false);
        }

        // Everything after the layout setup depends on the network check in this call.
        checkInternetAndStart();
    }

    /**
     * First login attempt: Google sign-in is used only when both keys exist and is_google_login is
     * true. Every other case goes on to the password check.
     */
    public final void checkGoogleLogin() {
        SharedPreferences pref1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        if (pref1.contains("is_google_login") && pref1.contains("email")) {
            Boolean isGoogleLogin = pref1.getBoolean("is_google_login", false);
            if (isGoogleLogin) {
                email = AppUtils.decryptString(pref1.getString("email", ""));
                HashMap<String, String> params = new HashMap<>();
                params.put("email", AppUtils.encryptString(email));
                params.put("device_id", AppUtils.encryptString(Settings.Secure.getString(getContentResolver(), "android_id")));

                // Set before sending, so the reply is parsed as a Google-login reply.
                pendingApiRequestType = GOOGLE_SIGNIN_REQUEST_TYPE;
                new ApiRequest(this, this, ApiEndpoints.googleLoginUrl, params, this, Boolean.FALSE).send();
            } else {
                checkLoginPrefs();
            }
        } else {
            checkLoginPrefs();
        }
    }

    /**
     * Second login attempt: the stored-credential path runs only when both username and password
     * keys are present.
     */
    public final void checkLoginPrefs() {
        SharedPreferences pref1 = getSharedPreferences("login_pref", MODE_PRIVATE); // 0 - for private mode
        if (pref1.contains("username") && pref1.contains("password")) {
            new com.google.common.reflect.x(this, 26, this, this).y();
        } else {
            // Neither login is stored, so the user must log in by hand. finish() removes this
            // screen from the back stack.
            Intent loginIntent = new Intent(this, LoginActivity1.class);
            startActivity(loginIntent);
            finish();
        }
    }

    /**
     * Uses pendingApiRequestType to choose the parser. A reply with isError set reaches neither
     * branch, and the screen stays as it is.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are dropped entirely.
        if(!isError) {
            if (pendingApiRequestType.compareTo(LOGIN_REQUEST_TYPE) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Success is the string "1". Any other status shows the server message and
                    // returns to the login screen. Malformed JSON is logged and also returns to the
                    // login screen.
                    if (responseObj.getString("status").equals("1")) {
                        JSONObject loginData = responseObj.getJSONObject("data");
                        // These statics carry the session for later screens. customer_id becomes
                        // loginUsername and token becomes loginPassword.
                        AppUtils.loginUsername = loginData.getString("customer_id");
                        AppUtils.loginPassword = loginData.getString("token");

                        androidx.appcompat.view.f fcmToken = new androidx.appcompat.view.f(Boolean.FALSE, this.isNotification);
                        fcmToken.g(this, this);
                    } else {
                        AppUtils.showToast(this, responseObj.getString("message"));
                        startActivity(new Intent(this, LoginActivity1.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    startActivity(new Intent(this, LoginActivity1.class));
                    finish();
                }
            } else if (pendingApiRequestType.compareTo(GOOGLE_SIGNIN_REQUEST_TYPE) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("status").equals("1")) {
                        JSONObject loginData = responseObj.getJSONObject("data");
                        String userId = loginData.getString("customer_id");
                        String token = loginData.getString("token");
                        // The reply also carries a password, which saveGoogleLogin stores
                        // encrypted.
                        String pass = loginData.getString("password");

                        saveGoogleLogin(userId, token, email, pass);
                    } else {
                        checkLoginPrefs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    checkLoginPrefs();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                checkGoogleLogin();
            }
        } else if (requestCode == 101) {
            checkInternetAndStart();
        }
    }

    /**
     * Sets the session statics the same way the password-login branch does, saves the Google login
     * for the next launch, then continues the same way as a password login.
     */
    public final void saveGoogleLogin(String userId, String token, String email, String pass) {
        AppUtils.loginUsername = userId;
        AppUtils.loginPassword = token;

        SharedPreferences prefs1 = getSharedPreferences("google_login_pref", MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putBoolean("is_google_login", true);
        editor1.putString("email", AppUtils.encryptString(email));
        editor1.putString("pass", AppUtils.encryptString(pass));
        // commit() writes at once, so the saved login is on disk before the next step runs.
        editor1.commit();

        androidx.appcompat.view.f fcmToken = new androidx.appcompat.view.f(Boolean.FALSE, this.isNotification);
        fcmToken.g(this, this);
    }

    /**
     * Without a connection only the no-internet dialog is shown. With a connection Remote Config
     * is set up, the kill switch is read, and login starts unless the switch is on.
     */
    public final void checkInternetAndStart() {
        if (androidx.work.NetworkCheck.isConnected(this)) {
            try {
                FirebaseApp.initializeApp(this);
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0)
                        .build();
                mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                scheduleRemoteConfigFetch(this);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Boolean turn_app_off = false;
            try {
                // Reads the value active right now: fetched values if any were activated,
                // otherwise the XML defaults. This read does not wait for the fetch that was just
                // scheduled.
                turn_app_off = FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the switch is on, a dialog that cannot be dismissed is shown and no login is
            // tried.
            if (turn_app_off) {
                String userName = AppUtils.loginUsername;
                AlertDialog.Builder mInfo = new AlertDialog.Builder(this);
                View systemDownView = LayoutInflater.from(this).inflate(R.layout.system_down_view, null);
                mInfo.setView(systemDownView);
                mInfo.setCancelable(false);
                Dialog alertDialog = mInfo.create();
                // A transparent window lets the inflated layout draw its own background.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                checkGoogleLogin();
            }

        } else {
            // Offline path: one button retries and the other goes to settings. Both handlers get
            // this activity and a number.
            dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.no_internet));
            dialogBuilder.setMessage(getResources().getString(R.string.no_internet_msg));
            dialogBuilder.setPositiveButton(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new com.airbnb.lottie.network.d(this, 22));
            dialogBuilder.setNegativeButton(getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new com.airbnb.lottie.network.b(this, 24));
            dialogBuilder.build().show();
        }
    }
}
