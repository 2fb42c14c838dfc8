/*
 * Downloads one image off the main thread and then places it on the home screen: action 0 shows it
 * in a popup dialog, and any other action sets it into the fragment's photoView. doInBackground
 * and onPostExecute both dispatch on the same action, so the bitmap fetched by one branch always
 * reaches the matching UI branch. The caller passes the image URL as the first execute argument,
 * and a failed or undecodable download yields null, which the UI branches still apply.
 */
package com.fennotro.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.HomeActivity;
import com.fennotro.data.DialogDismissListener;

import in.pay1wallet.R;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {
    public final int action;
    public final HomeFragment fragment;

    public ImageLoadTask(HomeFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (action) {
            case 0:
                // params[0] is cast to String, so execute must be given the URL string first; any
                // further arguments are ignored.
                return doInBackgroundPopup((String) params[0]);
            default:
                return doInBackgroundVideo((String) params[0]);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (action) {
            case 0:
                onPostExecutePopup((Bitmap) result);
                break;
            default:
                onPostExecuteVideo((Bitmap) result);
                break;
        }
    }

    private Bitmap doInBackgroundPopup(String ... strings) {
        String url = strings[0];
        Bitmap bmp;
        // try-with-resources closes the stream whether decoding succeeds or throws, and any
        // exception, including a malformed URL, is printed and turned into a null bitmap rather
        // than propagated.
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(url))) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    // Shows the downloaded image in a non-cancelable dialog with a close button
    protected final void onPostExecutePopup(Bitmap result) {
        super.onPostExecute(result);
        // When fragment.context is null the dialog is skipped entirely, and showPopupImage is left
        // unchanged.
        if (fragment.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            View dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.alert_image, null);
            ImageView ivClose = dialogView.findViewById(R.id.ivClose);
            ((ImageView) dialogView.findViewById(R.id.imageView)).setImageBitmap(result);
            builder.setView(dialogView);
            // With cancel disabled, back presses and taps outside keep the dialog open, leaving
            // the close icon wired below as the way out.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows around the image.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            ivClose.setOnClickListener(new DialogDismissListener(dialog, 3));
            // The static flag is cleared only after the dialog has been shown.
            HomeActivity.showPopupImage = Boolean.FALSE;
        }
    }

    private Bitmap doInBackgroundVideo(String ... strings) {
        String url = strings[0];
        Bitmap bmp;
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(url))) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    protected final void onPostExecuteVideo(Bitmap result) {
        super.onPostExecute(result);
        // The same context guard applies here; a null bitmap from a failed download clears the
        // view's image.
        if (fragment.context != null) {
            fragment.photoView.setImageBitmap(result);
        }
    }
}
