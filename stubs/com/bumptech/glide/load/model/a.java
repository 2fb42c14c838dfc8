// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.a (AssetUriLoader.AssetFetcherFactory), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;

public interface a<Data> {
    com.bumptech.glide.load.data.d<Data> m(AssetManager assetManager, String assetPath);
}
