/*
 * Downloads one image in the background and shows it on the profile screen, with the mode picking
 * the target: 0 the Aadhaar image, 1 the Aadhaar back image, 2 the PAN image and any other value
 * the photo. doInBackground opens the URL passed as the first execute argument through Firebase
 * Performance's URL wrapper and decodes it. AsyncTask then hands the result to onPostExecute on
 * the UI thread. A decoded bitmap goes into the matching ImageView, while a null result makes the
 * matching layout visible instead.
 */
package com.fennotro.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {
    public final int mode;
    public final Profile profile;

    public ImageLoadTask(Profile profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        // The four branches run the same download; only onPostExecute tells them apart by mode.
        switch (mode) {
            case 0: {
                // params[0] must be a String URL. A value of the wrong type or a malformed URL is
                // caught below like a network error and yields null.
                String imageUrl = (String) params[0];
                try {
                    URL url = new URL(imageUrl);
                    // Try-with-resources closes the stream on every path, and decodeStream returns
                    // null for data it cannot decode.
                    try (InputStream inputStream = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
            case 1: {
                String imageUrl = (String) params[0];
                try {
                    URL url = new URL(imageUrl);
                    try (InputStream inputStream = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
            case 2: {
                String imageUrl = (String) params[0];
                try {
                    URL url = new URL(imageUrl);
                    try (InputStream inputStream = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
            default: {
                String imageUrl = (String) params[0];
                try {
                    URL url = new URL(imageUrl);
                    try (InputStream inputStream = FirebasePerfUrlConnection.openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap;
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread. A null result, from a failed download or decode, reveals the
        // layout instead of setting the image.
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    profile.aadhaarImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile.aadhaarLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 1: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    profile.aadhaarBackImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 2: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    profile.panImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile.panLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Every mode value outside 0 to 2 ends here and fills photoImage.
            default: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    profile.photoImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile.photoLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }
}
