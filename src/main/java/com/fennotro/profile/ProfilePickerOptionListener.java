/*
 * Handles the options of a profile image dialog: each mode first dismisses the dialog, then acts
 * on one of four profile images. Modes 0, 2, 6 and 8 clear the PAN, photo, Aadhaar or Aadhaar back
 * image and show its layout again. Modes 1, 3, 7 and any other value re-run the matching layout's
 * click handler. Mode 4 opens the camera and mode 5 the image picker.
 */
package com.fennotro.profile;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ProfilePickerOptionListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final Profile profile;

    public ProfilePickerOptionListener(Profile profile, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Clearing the drawable also keeps this image out of the upload, since
                // MultipartUploadRequest.getFileParts builds files only from views that have a
                // drawable.
                this.dialog.dismiss();
                this.profile.panImage.setImageDrawable(null);
                this.profile.panLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.dialog.dismiss();
                this.profile.panLayout.performClick();
                return;
            case 2:
                this.dialog.dismiss();
                this.profile.photoImage.setImageDrawable(null);
                this.profile.photoLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.dialog.dismiss();
                this.profile.photoLayout.performClick();
                return;
            case 4:
                this.dialog.dismiss();
                // A result other than 0 (PERMISSION_GRANTED) requests the permission with code
                // 6874 and returns. The camera therefore opens here only when the permission is
                // already held.
                if (ContextCompat.checkSelfPermission(this.profile, "android.permission.CAMERA") != 0) {
                    // the camera permission is requested whether or not a rationale should be shown
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this.profile, "android.permission.CAMERA")) {
                        ActivityCompat.requestPermissions(this.profile, new String[]{"android.permission.CAMERA"}, 6874);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(this.profile, new String[]{"android.permission.CAMERA"}, 6874);
                        return;
                    }
                }
                int num = Profile.DEFAULT_VALUE;
                this.profile.openCamera();
                return;
            case 5:
                this.dialog.dismiss();
                ActivityResultLauncher pickImageLauncher = this.profile.pickImageLauncher;
                // launch the picker for images only
                pickImageLauncher.launch("image/*");
                return;
            case 6:
                this.dialog.dismiss();
                this.profile.aadhaarImage.setImageDrawable(null);
                this.profile.aadhaarLayout.setVisibility(View.VISIBLE);
                return;
            case 7:
                this.dialog.dismiss();
                this.profile.aadhaarLayout.performClick();
                return;
            case 8:
                this.dialog.dismiss();
                this.profile.aadhaarBackImage.setImageDrawable(null);
                this.profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                return;
            // Mode 9 and any other unlisted value fall here and act on the Aadhaar back layout.
            default:
                this.dialog.dismiss();
                this.profile.aadhaarBackLayout.performClick();
        }
    }
}
