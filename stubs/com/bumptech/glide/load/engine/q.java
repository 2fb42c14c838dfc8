// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.engine.q (EngineJob), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.engine;

public class q {
    public q(com.bumptech.glide.load.engine.executor.e a, com.bumptech.glide.load.engine.executor.e b,
            com.bumptech.glide.load.engine.executor.e c, com.bumptech.glide.load.engine.executor.e d, m e, m f, Object g) {
    }
}
