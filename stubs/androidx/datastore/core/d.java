// Declaration-only stand-in for the library-internal name androidx.datastore.core.d (DataStore's Data state), used by com.airbnb.lottie.network.d.
package androidx.datastore.core;

public class d extends h0 {
}
