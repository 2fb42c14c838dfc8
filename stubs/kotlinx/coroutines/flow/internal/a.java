// Declaration-only stand-in for the library-internal name kotlinx.coroutines.flow.internal.a (the flow's null symbol holder), used by com.airbnb.lottie.network.d.
package kotlinx.coroutines.flow.internal;

public class a {
    public static Object b_3;
}
