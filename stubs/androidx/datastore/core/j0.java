// Declaration-only stand-in for the library-internal name androidx.datastore.core.j0 (DataStore's UnInitialized state), used by com.airbnb.lottie.network.d.
package androidx.datastore.core;

public class j0 extends h0 {
    public static j0 b;
}
