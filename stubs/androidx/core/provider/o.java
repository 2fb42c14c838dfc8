// Declaration-only stand-in for the library-internal name androidx.core.provider.o (Volley's response delivery runnable), used by com.airbnb.lottie.network.b.
package androidx.core.provider;

import com.android.volley.Request;
import com.android.volley.Response;

public class o implements Runnable {
    public o(Request request, Response response, Runnable runnable) {
    }

    @Override
    public void run() {
    }
}
