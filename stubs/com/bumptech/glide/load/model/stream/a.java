// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.stream.a (a stream loader), used by com.airbnb.lottie.network.b.
package com.bumptech.glide.load.model.stream;

import com.bumptech.glide.load.model.s;

public class a implements s {
    public a(com.airbnb.lottie.network.b holder) {
    }
}
