// Declaration-only stand-in for the library-internal name com.google.common.reflect.z (Types' artificial type variable factory), used by com.airbnb.lottie.network.d.
package com.google.common.reflect;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Type;

public class z {
    public static Type e(GenericDeclaration declaration, String name, Type[] bounds) {
        return null;
    }
}
