// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.m (an engine listener), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.engine;

public interface m {
}
