// Declaration-only stand-in for the library-internal name io.grpc.internal.s (ClientCallImpl's close runnable), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

import io.grpc.a1;
import io.grpc.k1;

public class s implements Runnable {
    public s(x listener, k1 status, a1 trailers) {
    }

    @Override
    public void run() {
    }
}
