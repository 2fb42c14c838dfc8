/*
 * A drawable that is blank until Picasso delivers its bitmap. It then wraps the bitmap in
 * loadedDrawable and hands all drawing to it. On load it sizes both the wrapper and itself to the
 * bitmap's intrinsic size, and re-sets the TextView's text so the view lays out again with the new
 * size.
 */
package com.fennotro.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Placeholder drawable that draws the bitmap once it has been loaded.
 */
public final class TargetBitmapDrawable extends BitmapDrawable implements com.squareup.picasso.Target {

    public BitmapDrawable loadedDrawable;
    public final HtmlImageGetter holder;

    public TargetBitmapDrawable(HtmlImageGetter holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        loadedDrawable = new BitmapDrawable(holder.context.getResources(), bitmap);

        int width = loadedDrawable.getIntrinsicWidth();
        int height = loadedDrawable.getIntrinsicHeight();
        loadedDrawable.setBounds(0, 0, width, height);
        // The outer bounds must match too, because a host sizes this drawable by its own bounds,
        // not by loadedDrawable's.
        setBounds(0, 0, width, height);
        TextView textView = holder.textView;
        if (textView != null) {
            // invalidate TextView to redraw images
            textView.setText(textView.getText());
        }
    }

    @Override
    public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Stays null until a load succeeds, and a failed load leaves it null, so nothing is drawn
        // in either case.
        Drawable drawable = loadedDrawable;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
