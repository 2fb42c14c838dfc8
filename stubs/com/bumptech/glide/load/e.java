// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.e (an option's cache-key updater), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface e<T> {
    void b(byte[] keyBytes, T value, MessageDigest messageDigest);
}
