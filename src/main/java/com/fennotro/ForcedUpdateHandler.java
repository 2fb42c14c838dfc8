/*
 * Drives a forced (immediate) update for HomeActivity. When the update-info task succeeds, it
 * starts the immediate flow, but only if an update exists and that type is allowed. The dialog
 * button closes the dialog and finishes the activity if it is still marked active.
 */
package com.fennotro;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class ForcedUpdateHandler implements OnSuccessListener, dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener {
    public final HomeActivity activity;

    public ForcedUpdateHandler(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        dialog.dismiss();
        // The isActive flag stops finish() from being called on an activity the flag shows as
        // inactive.
        if (activity.isActive) {
            activity.finish();
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // 2 is UpdateAvailability.UPDATE_AVAILABLE and type 1 is IMMEDIATE; both conditions must
        // be true. The result is delivered with request code 2.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, activity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
