// Declaration-only stand-in for the library-internal name androidx.datastore.core.s (DataStore's Final state), used by com.airbnb.lottie.network.d.
package androidx.datastore.core;

public class s extends h0 {
}
