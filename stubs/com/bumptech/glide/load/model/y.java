// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.model.y (MultiModelLoaderFactory), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load.model;

public class y {
    public <Model, Data> s<Model, Data> b(Class<Model> modelClass, Class<Data> dataClass) {
        return null;
    }
}
