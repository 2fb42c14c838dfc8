package com.fennotro.profile;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.PictureResult;
import com.fennotro.data.MultiRoleHandler;


/**
 * Pairs an activity with an id. The camera screens pass 0 and 1. A picture taken on that screen
 * is written to a new image file, whose path goes back to Profile as "file_path".
 */
public final class CameraListener extends com.otaliastudios.cameraview.CameraListener {

    public final int id;

    public final AppCompatActivity activity;

    public CameraListener(AppCompatActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(PictureResult result) {
        if (id == 1) {
            // MultiRoleHandler returns the file to Profile from PhotoCameraActivity.
            result.toFile(PhotoCameraActivity.createImageFile((PhotoCameraActivity) activity), new MultiRoleHandler(this, 0));
        } else {
            result.toFile(CameraActivity.createImageFile((CameraActivity) activity), file -> {
                Intent intent = new Intent(activity, Profile.class);
                intent.putExtra("file_path", file.getAbsolutePath());
                activity.setResult(AppCompatActivity.RESULT_OK, intent);
                activity.finish();
            });
        }
    }
}
