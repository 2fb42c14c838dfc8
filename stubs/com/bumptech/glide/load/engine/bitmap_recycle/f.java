// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.bitmap_recycle.f (ArrayPool), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface f {
    <T> T d(int size, Class<T> arrayClass);

    <T> void h(T array);
}
