// Declaration-only stand-in for the library-internal name androidx.work.impl.model.j (WorkGenerationalId), used by com.airbnb.lottie.network.d.
package androidx.work.impl.model;

public class j {
    public String a_4;
}
