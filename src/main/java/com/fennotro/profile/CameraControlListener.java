/*
 * Handles clicks on a camera screen's controls, choosing the action by the mode fixed at
 * construction: mode 0 takes a picture, mode 1 switches to the front camera, and every other mode
 * switches to the back camera. After each switch, only the button for the lens not in use stays
 * visible.
 */
package com.fennotro.profile;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

public final class CameraControlListener implements View.OnClickListener {
    public final int mode;
    public final PhotoCameraActivity activity;

    public CameraControlListener(PhotoCameraActivity photoCameraActivity, int mode) {
        this.mode = mode;
        this.activity = photoCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // take a picture on the camera engine once it is bound
                CameraView cameraView = activity.cameraView;
                cameraView.takePicture();
                return;
            }
            case 1: {
                activity.frontButton.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.VISIBLE);
                activity.cameraView.setFacing(Facing.FRONT);
                return;
            }
            // Any mode other than 0 or 1 lands here, so mode 2 would also select the back camera.
            default: {
                activity.frontButton.setVisibility(View.VISIBLE);
                activity.backButton.setVisibility(View.GONE);
                activity.cameraView.setFacing(Facing.BACK);
            }
        }
    }
}
