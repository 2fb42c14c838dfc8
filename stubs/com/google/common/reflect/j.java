// Declaration-only stand-in for the library-internal name com.google.common.reflect.j (TypeResolver), used by com.airbnb.lottie.network.d.
package com.google.common.reflect;

import java.lang.reflect.Type;

public class j {
    public j(f context) {
    }

    public Type b(Type type) {
        return null;
    }

    public Type[] c(Type[] types) {
        return null;
    }
}
