// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.data.j (an asset path fetcher), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public class j<T> implements d<T> {
    public j(AssetManager assetManager, String assetPath, int kind) {
    }
}
