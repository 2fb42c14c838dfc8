// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.c (a cached-model loader), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.model;

public class c implements s {
    public c(a0 cache, int kind) {
    }
}
