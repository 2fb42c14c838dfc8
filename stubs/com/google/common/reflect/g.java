// Declaration-only stand-in for the library-internal name com.google.common.reflect.g (TypeResolver.TypeVariableKey), used by com.airbnb.lottie.network.d.
package com.google.common.reflect;

import java.lang.reflect.TypeVariable;

public class g {
    public g(TypeVariable variable) {
    }
}
