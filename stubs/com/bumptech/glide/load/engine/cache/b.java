// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.cache.b (a pooled cache entry), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.engine.cache;

public class b {
}
