// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.a0 (a model cache), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.model;

public class a0 {
    public a0(int size) {
    }
}
