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
                PhotoCameraActivity photoCameraActivity = activity;
                photoCameraActivity.frontButton.setVisibility(View.GONE);
                photoCameraActivity.backButton.setVisibility(View.VISIBLE);
                photoCameraActivity.cameraView.setFacing(Facing.FRONT);
                return;
            }
            default: {
                PhotoCameraActivity photoCameraActivity = activity;
                photoCameraActivity.frontButton.setVisibility(View.VISIBLE);
                photoCameraActivity.backButton.setVisibility(View.GONE);
                photoCameraActivity.cameraView.setFacing(Facing.BACK);
            }
        }
    }
}
