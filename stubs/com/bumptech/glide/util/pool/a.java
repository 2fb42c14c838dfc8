// Declaration-only stand-in for the library-internal name com.bumptech.glide.util.pool.a (FactoryPools.Factory), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.util.pool;

public interface a<T> {
    T create();
}
