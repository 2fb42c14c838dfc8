// Declaration-only stand-in for the library-internal name com.android.volley.toolbox.h (ImageLoader.ImageContainer), used by com.airbnb.lottie.network.d.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public class h {
    public Bitmap a;
}
