// Declaration-only stand-in for the library-internal name com.google.common.reflect.v (a Types flag), used by com.airbnb.lottie.network.d.
package com.google.common.reflect;

public class v {
    public static boolean a;
}
