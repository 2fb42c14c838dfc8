// Declaration-only stand-in for the library-internal name io.grpc.internal.r (a ClientCallImpl listener runnable), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

public class r implements Runnable {
    public r(x listener, Object value) {
    }

    @Override
    public void run() {
    }
}
