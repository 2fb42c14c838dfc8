// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.executor.e (GlideExecutor), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.engine.executor;

public class e {
}
