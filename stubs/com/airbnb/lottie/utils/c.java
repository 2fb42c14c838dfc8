// Declaration-only stand-in for the library-internal name com.airbnb.lottie.utils.c (lottie's Logger), used by com.airbnb.lottie.network.d.
package com.airbnb.lottie.utils;

public class c {
    public static void a() {
    }

    public static void b(String message) {
    }
}
