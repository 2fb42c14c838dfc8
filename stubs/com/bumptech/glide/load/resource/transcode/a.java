// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.resource.transcode.a (ResourceTranscoder), used by com.airbnb.lottie.network.d.
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.engine.z;

public interface a<Z, R> {
    z<R> g(z<Z> toTranscode, com.bumptech.glide.load.g options);
}
