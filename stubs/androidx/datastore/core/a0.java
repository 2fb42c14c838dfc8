// Declaration-only stand-in for the library-internal name androidx.datastore.core.a0 (a DataStore state), used by com.airbnb.lottie.network.d.
package androidx.datastore.core;

public class a0 extends h0 {
}
