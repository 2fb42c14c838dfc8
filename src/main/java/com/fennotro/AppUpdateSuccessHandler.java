/*
 * Serves HomeActivity as a Play Core success listener whose behaviour depends on kind, and also as
 * a dialog button listener. With kind 0 it checks an update's install status and shows the
 * activity's "update downloaded" snackbar once the download has finished. With any other kind it
 * restarts an immediate update flow that is already in progress. onClick closes the dialog, sends
 * the user to the launcher home screen, finishes the activity and ends the process.
 */
package com.fennotro;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class AppUpdateSuccessHandler implements OnSuccessListener, dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public AppUpdateSuccessHandler(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(67108864);
        activity.startActivity(intent);
        activity.finish();
        // Runs after finish(), so the process ends even if other activities or components are
        // still alive.
        System.exit(0);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
                // 11 is InstallStatus.DOWNLOADED. Every other status returns without doing
                // anything.
                if (appUpdateInfo.installStatus() == 11) {
                    HomeActivity.showUpdateDownloadedSnackbar(this.activity);
                    return;
                }
                return;
            default:
                AppUpdateInfo appUpdateInfo2 = (AppUpdateInfo) obj;
                // 3 is UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS. The flow is
                // resumed with update type 1 (IMMEDIATE), and the outcome comes back to the
                // activity's onActivityResult with request code 2.
                if (appUpdateInfo2.updateAvailability() == 3) {
                    try {
                        activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo2, 1, activity, 2);
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
