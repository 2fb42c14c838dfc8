// Declaration-only stand-in for the library-internal name androidx.datastore.core.h0 (DataStore's State base), used by com.airbnb.lottie.network.d.
package androidx.datastore.core;

public abstract class h0 {
    public int a;
}
