// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.z (Resource), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.engine;

public interface z<Z> {
}
