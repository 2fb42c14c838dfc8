/*
 * Play Core install state listener for HomeActivity. When the status is 11 (DOWNLOADED), it shows
 * the same "update downloaded" snackbar that AppUpdateSuccessHandler shows for kind 0. For status
 * 2 (DOWNLOADING), it reads the byte counts and keeps neither of them.
 */
package com.fennotro;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == 2) {
            installState.bytesDownloaded();
            installState.totalBytesToDownload();
        } else if (installState.installStatus() == 11) {
            HomeActivity.showUpdateDownloadedSnackbar(this.activity);
        }
    }
}
