// Declaration-only stand-in for the library-internal name io.grpc.internal.t (ClientCallImpl's onReady runnable), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

public class t implements Runnable {
    public t(x listener) {
    }

    @Override
    public void run() {
    }
}
