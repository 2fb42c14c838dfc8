// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.s (ModelLoader), used by com.airbnb.lottie.network.b, com.airbnb.lottie.network.d, com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.model;

public interface s<Model, Data> {
}
