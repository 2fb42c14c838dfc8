// Declaration-only stand-in for the library-internal name com.google.common.reflect.f (TypeResolver's context), used by com.airbnb.lottie.network.d.
package com.google.common.reflect;

public class f {
}
