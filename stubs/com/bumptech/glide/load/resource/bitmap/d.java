// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.resource.bitmap.d (a lazy BitmapDrawable resource), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.z;

public class d implements z<BitmapDrawable> {
    public d(Resources resources, z<Bitmap> bitmapResource) {
    }
}
