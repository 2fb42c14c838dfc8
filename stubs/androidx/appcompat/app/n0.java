// Declaration-only stand-in for the library-internal name androidx.appcompat.app.n0 (AppCompatDelegateImpl), used by com.airbnb.lottie.network.b.
package androidx.appcompat.app;

import android.view.Window;

public class n0 {
    public Window l;

    public void q(androidx.appcompat.view.menu.n menu) {
    }
}
