// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.b0 (a unit loader factory), used by com.airbnb.lottie.network.b.
package com.bumptech.glide.load.model;

public class b0 {
    public static s b;
}
