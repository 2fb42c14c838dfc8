// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.data.d (DataFetcher), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.data;

public interface d<T> {
}
