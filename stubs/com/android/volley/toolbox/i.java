// Declaration-only stand-in for the library-internal name com.android.volley.toolbox.i (ImageLoader.ImageListener), used by com.airbnb.lottie.network.d.
package com.android.volley.toolbox;

import com.android.volley.j;

public interface i extends j {
    void d(h container, boolean isImmediate);
}
