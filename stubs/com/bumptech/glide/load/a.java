// Declaration-only stand-in for the library-internal name com.bumptech.glide.load.a (Encoder), used by com.fennotro.data.MultiRoleHandler.
package com.bumptech.glide.load;

import java.io.File;

public interface a<T> {
    boolean k(T data, File file, g options);
}
