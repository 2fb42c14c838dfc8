package com.fennotro.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.data.ApiEndpoints;
import com.squareup.picasso.ImageViewAction;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Utils;

import in.pay1wallet.R;

/**
 * Full-screen, zoomable view of one plan image, named by the "PlanImage" extra.
 */
public class PlanSheet extends AppCompatActivity {

    public PhotoView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        photoView = (PhotoView) findViewById(R.id.imageView);

        Intent intent = getIntent();
        // Without the extra, nothing is loaded and the view stays empty.
        if (intent.hasExtra("PlanImage")) {
            String photo = intent.getStringExtra("PlanImage");
            String url = ApiEndpoints.planImagePath + photo;

            // Loads the plan image into the photo view, using the memory cache when possible
            RequestCreator requestCreator = Picasso.get().load(url);
            PhotoView target = photoView;
            Picasso picasso = requestCreator.picasso;
            long startTime = System.nanoTime();
            Utils.a();
            if (target == null) {
                // Fails fast if the layout has no view with id imageView.
                throw new IllegalArgumentException("Target must not be null.");
            }
            if ((Uri) requestCreator.data.uri != null) {
                Request request = requestCreator.createRequest(startTime);
                String requestKey = Utils.createKey(request);
                // With no memory-policy flags (0), a cached bitmap may be used.
                if (MemoryPolicy.shouldReadFromMemoryCache(0)) {
                    Bitmap bitmap = picasso.quickMemoryCacheCheck(requestKey);
                    if (bitmap != null) {
                        // Cancels any pending load for this view so it cannot overwrite the cached
                        // image.
                        picasso.cancelRequest(target);
                        Context context = picasso.context;
                        Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.MEMORY;
                        int drawableField = PicassoDrawable.e;
                        Drawable placeholder = target.getDrawable();
                        // A running placeholder animation is stopped before it is replaced.
                        if (placeholder instanceof Animatable) {
                            ((Animatable) placeholder).stop();
                        }
                        target.setImageDrawable(new PicassoDrawable(context, bitmap, placeholder, loadedFrom));
                        return;
                    }
                }
                // Cache miss: show the placeholder, animate it if it can animate, and queue the
                // network load keyed by requestKey.
                Drawable placeholder = requestCreator.getPlaceholderDrawable();
                int drawableField = PicassoDrawable.e;
                target.setImageDrawable(placeholder);
                if (target.getDrawable() instanceof Animatable) {
                    ((Animatable) target.getDrawable()).start();
                }
                picasso.c(new ImageViewAction(picasso, target, request, requestKey, 0));
                return;
            }
            // No URI to load: cancel any earlier load for this view and leave only the
            // placeholder.
            picasso.cancelRequest(target);
            Drawable placeholder = requestCreator.getPlaceholderDrawable();
            int drawableField = PicassoDrawable.e;
            target.setImageDrawable(placeholder);
            if (target.getDrawable() instanceof Animatable) {
                ((Animatable) target.getDrawable()).start();
                return;
            }
        }
    }
}
