// Declaration-only stand-in for the library-internal name com.bumptech.glide.gifdecoder.c (GifHeaderParser), used by com.airbnb.lottie.network.b.
package com.bumptech.glide.gifdecoder;

public class c {
    public Object b;
    public Object c;
}
