// Declaration-only stand-in for the library-internal name androidx.biometric.l (an Executor on a Handler), used by com.airbnb.lottie.network.b.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;

public class l implements Executor {
    public l(int kind, Handler handler) {
    }

    @Override
    public void execute(Runnable command) {
    }
}
