// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.g (Options), used by com.airbnb.lottie.network.d, com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load;

public class g {
}
