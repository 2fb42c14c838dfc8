// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.cache.c (a disk cache factory), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

public class c {
    public c(Context context, int kind) {
    }
}
