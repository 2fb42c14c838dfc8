// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.p (a size-bounded cache), used by com.airbnb.lottie.network.b.
package com.bumptech.glide.load.model;

public class p {
    public p(long size) {
    }
}
