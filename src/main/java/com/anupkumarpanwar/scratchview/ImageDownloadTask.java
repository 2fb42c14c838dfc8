package com.anupkumarpanwar.scratchview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fennotro.ui.ProfileFragment;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image and shows it on the host picked by kind: 4 the profile tab's photo.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public final int kind;
    public final Object host;

    public ImageDownloadTask(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // A bad URL, a network error or undecodable data all give null.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        switch (this.kind) {
            case 4:
                ProfileFragment fragment = (ProfileFragment) this.host;
                if (fragment.context != null && result != null) {
                    fragment.photoView.setImageBitmap(result);
                }
                return;
            default:
                return;
        }
    }
}
