// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.b (a resource/asset loader), used by com.airbnb.lottie.network.b, com.airbnb.lottie.network.d, com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class b<Model, Data> implements s<Model, Data> {
    public b(Resources resources, s uriLoader) {
    }

    public b(AssetManager assetManager, a factory, int kind) {
    }
}
