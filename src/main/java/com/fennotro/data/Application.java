/*
 * Tracks activity lifecycle app-wide to keep session globals across recreation, style each screen
 * and report foreground and background transitions to the server. onCreate installs
 * uncaughtHandler as the default uncaught-exception handler and registers this object for activity
 * callbacks; from then on, start and stop callbacks adjust a shared started-activity count. Moving
 * to zero or back to one, when not caused by a configuration change, sends APP_BACKGROUND or
 * APP_FOREGROUND. needsLock carries a background event to the next foreground one, and lockState
 * records which request was last sent. Save and create callbacks copy AppUtils session fields to
 * and from the activity's Bundle.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ApiRequest;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.VerifyOTP;
import com.fennotro.add_money.FundRequest;
import com.fennotro.profile.Profile;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import java.util.ArrayList;
import java.util.HashMap;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, ResponseListener {

    /**
     * Set on every resume, so it points to the most recently resumed activity; nothing here clears
     * it on destroy.
     */
    public Activity currentActivity;
    /**
     * Holds whatever default handler was in place before onCreate replaced it with
     * uncaughtHandler.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Number of activities between start and stop; the 0 to 1 and 1 to 0 steps mark the app
     * entering and leaving the foreground.
     */
    public int startedCount = 0;
    /**
     * Only updated in onActivityStopped, so the start following a rotation still sees true and
     * sends no foreground request.
     */
    public boolean changingConfigurations = false;
    /**
     * Set true when the background request is sent and cleared when the foreground request is
     * sent, so each background event leads to at most one foreground request.
     */
    public Boolean needsLock = false;
    public final Thread.UncaughtExceptionHandler uncaughtHandler = new com.otaliastudios.cameraview.engine.CrashHandler(this, 1);
    public static final int UNSET = 0;
    /**
     * Starts at UNSET and becomes stateBackground or statePrompt as the matching request is sent.
     */
    public Integer lockState = 0;
    public final Integer stateBackground = 1;
    public final Integer statePrompt = 2;
    /**
     * Registered for local RechargePopup broadcasts only while an activity is resumed.
     */
    public final androidx.appcompat.app.j0 rechargeReceiver = new androidx.appcompat.app.j0(this, 3);

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Configuration configuration = getResources().getConfiguration();
        String fontScale = AppUtils.loginUsername;
        // Font scale is forced to 1.0 and scaledDensity recomputed from density below, so text
        // ignores the system font-size setting; e.g. density 2.75 gives scaledDensity 2.75
        // whatever size the user chose.
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Refreshes metrics from the default display before scaledDensity is derived from them.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        activity.getResources().updateConfiguration(configuration, metrics);

        // Only a recreated activity has a saved Bundle; its keys mirror those written in
        // onActivitySaveInstanceState, refilling the AppUtils globals.
        if(savedInstanceState != null) {
            AppUtils.loginUsername = savedInstanceState.getString("USER_ID");
            AppUtils.loginPassword = savedInstanceState.getString("TOKEN");
            AppUtils.currentUser = (User) savedInstanceState.getSerializable("USER");
            AppUtils.operatorList = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppUtils.sessionToken = savedInstanceState.getString("FIREBASE_TOKEN");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //Unused
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Unregistering on pause pairs with registering on resume, so only resumed activities
        // receive RechargePopup broadcasts.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargeReceiver);

        // Hides the soft keyboard for the focused view so it does not stay open after the activity
        // leaves the foreground.
        View view = activity.getCurrentFocus();
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargeReceiver, new IntentFilter("RechargePopup"));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {
        // Every activity's saved state carries the same session globals, so whichever activity is
        // recreated can restore them in onActivityCreated.
        outState.putString("USER_ID", AppUtils.loginUsername);
        outState.putString("TOKEN", AppUtils.loginPassword);
        outState.putSerializable("USER", AppUtils.currentUser);
        outState.putSerializable("NEWS", AppUtils.operatorList);
        outState.putString("FIREBASE_TOKEN", AppUtils.sessionToken);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // HomeActivity and activities whose content view has no children yet get no system-bar or
        // insets changes here.
        if(!(activity instanceof HomeActivity)) {
            View view = activity.findViewById(android.R.id.content);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) view);
                if (viewGroup.getChildCount() != 0) {
                    // Configure the system bar appearance and window insets for the content view
                    Window window = activity.getWindow();
                    SoftKeyboardController keyboardController = new SoftKeyboardController(view);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Light status bars: dark icons on the light app bar.
                    if (sdkInt >= 30) {
                        window.getInsetsController().setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    } else if (sdkInt >= 23) {
                        View decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }

                    com.google.firebase.inappmessaging.internal.SystemBarInsets listener = new com.google.firebase.inappmessaging.internal.SystemBarInsets(19);
                    // Attached through ViewCompat to the content view, replacing any insets
                    // listener set on it before.
                    ViewCompat.setOnApplyWindowInsetsListener(view, listener);
                }
            }
        }

        // The count is incremented even when the rest fails; the request also needs no
        // configuration change, a pending lock from a prior background event and a non-empty
        // loginUsername. E.g. returning after Home: count 0 to 1, needsLock true, so
        // APP_FOREGROUND is sent.
        if (++startedCount == 1 && !changingConfigurations && (needsLock) && !AppUtils.loginUsername.equals("")) {
            // Starts of the listed PIN, OTP, profile and fund-request screens send nothing and
            // leave needsLock true for a later first start.
            if (!(activity instanceof Profile) && !(activity instanceof EnterPIN) && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP) && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP) && !(activity instanceof VerifyOTP) && !(activity instanceof VerifyFirebaseMobileOTP) && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof FundRequest) && !(activity instanceof UserRegVerifyOTP) && !(activity instanceof VerifyMobileOTPNormal)) {
                lockState = statePrompt;
                HashMap<String, String> postData = new HashMap<>();
                // This application is passed as the response listener, with lockState already set
                // to statePrompt before the request goes out.
                new ApiRequest(activity, activity, ApiEndpoints.APP_FOREGROUND, postData, this, false).send();
                needsLock = false;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Captured before the decrement check so the stop of an activity being recreated for a
        // configuration change does not count as leaving the app.
        changingConfigurations = activity.isChangingConfigurations();

        // Background is reported only when the last started activity stops for real, a user is
        // logged in and the stopping activity is not an excluded screen; e.g. pressing Home on
        // another screen takes the count from 1 to 0 and sends APP_BACKGROUND.
        if ((--startedCount == 0 && !changingConfigurations) && !AppUtils.loginUsername.equals("") && !(activity instanceof Profile) && !(activity instanceof EnterPIN) && !(activity instanceof CustomerVerifyEmailOTP) && !(activity instanceof CustomerVerifyMobileOTP) && !(activity instanceof VerifyEmailOTP) && !(activity instanceof VerifyLoginOTP) && !(activity instanceof VerifyOTP) && !(activity instanceof VerifyFirebaseMobileOTP) && !(activity instanceof VerifyLoginEmailOTP) && !(activity instanceof FundRequest) && !(activity instanceof UserRegVerifyOTP) && !(activity instanceof VerifyMobileOTPNormal)) {
            needsLock = true;
            lockState = stateBackground;
            HashMap<String, String> postData = new HashMap<>();
            new ApiRequest(activity, activity, ApiEndpoints.APP_BACKGROUND, postData, this, false).send();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous default handler is saved before being replaced, and callbacks are
        // registered here so every activity started afterwards goes through this class.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (lockState.compareTo(stateBackground) == 0) {
        } else {
            if (lockState.compareTo(statePrompt) == 0) {
            }
        }
    }
}
