// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.resource.bitmap.k (DefaultImageHeaderParser.Reader), used by com.airbnb.lottie.network.b.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

public interface k {
    int c() throws IOException;

    short g() throws IOException;

    int j(int byteCount, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
