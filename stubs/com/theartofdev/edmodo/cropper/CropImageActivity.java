// Stand-in for Android-Image-Cropper's CropImageActivity (not served): it takes the picked image
// (CROP_IMAGE_EXTRA_SOURCE inside CROP_IMAGE_EXTRA_BUNDLE) and returns it whole as the cropped
// area, in CROP_IMAGE_EXTRA_RESULT, with RESULT_OK; no source gives RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle == null ? null : (Uri) bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        if (source == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new g(source, null));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
