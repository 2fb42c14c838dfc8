// Declaration-only stand-in for the library-internal name androidx.work.impl.n (a holder of a Context), used by com.airbnb.lottie.network.b.
package androidx.work.impl;

import android.content.Context;

public class n {
    public Context a;
}
