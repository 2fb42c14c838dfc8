// Declaration-only stand-in for the library-internal name androidx.work.impl.k (StartStopToken), used by com.airbnb.lottie.network.d.
package androidx.work.impl;

public class k {
    public k(androidx.work.impl.model.j id) {
    }
}
