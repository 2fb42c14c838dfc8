/*
 * Handles two Play services task outcomes for HomeActivity. onFailure looks at an ApiException's
 * status code: it either starts the system resolution dialog or shows a toast saying GPS is not
 * enabled. onSuccess starts a flexible in-app update when one is available and allowed, and
 * registers the activity's install-state listener first.
 */
package com.fennotro;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class UpdateFlowListener implements OnFailureListener, OnSuccessListener {
    public final HomeActivity activity;

    public UpdateFlowListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onFailure(Exception exception) {
        // Any exception that is not an ApiException throws ClassCastException here.
        int statusCode = ((ApiException) exception).getStatusCode();
        // 6 is CommonStatusCodes.RESOLUTION_REQUIRED and leads to the resolution dialog, whose
        // result returns with request code 100. 8502 is SETTINGS_CHANGE_UNAVAILABLE and shows the
        // GPS toast. Every other code returns silently.
        if (statusCode != 6) {
            if (statusCode != 8502) {
                return;
            }
        } else {
            try {
                ((ResolvableApiException) exception).startResolutionForResult(activity, 100);
                return;
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the user sees an "unable to execute
                // request" toast instead.
                AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_execute_request));
                return;
            }
        }
        AppUtils.showToast(activity, activity.getResources().getString(R.string.gps_not_enabled));
    }

    @Override
    public void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // 2 is UpdateAvailability.UPDATE_AVAILABLE and type 0 is FLEXIBLE; both conditions must be
        // true.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
            try {
                // The listener is registered before the flow starts, so the download's
                // install-state updates, including DOWNLOADED, reach activity.updateListener. The
                // result returns with request code 1.
                activity.appUpdateManager.registerListener(activity.updateListener);
                activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, activity, 1);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
