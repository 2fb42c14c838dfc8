package com.payu.otpparser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.fennotro.profile.Profile;

/**
 * Activity result callback selected by kind. Kind 5: the image picked in Profile's photo picker
 * goes the same way as a gallery pick (request 100), on to the cropper. No pick does nothing.
 */
public final class f implements ActivityResultCallback {
    public final int kind;
    public final Object host;

    public f(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 5: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    Intent data = new Intent();
                    data.setData(uri);
                    ((Profile) host).onActivityResult(100, Activity.RESULT_OK, data);
                }
                break;
            }
        }
    }
}
