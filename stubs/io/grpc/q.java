// Declaration-only stand-in for the library-internal name io.grpc.q (Context), used by com.fennotro.home.CallbackHandler.
package io.grpc;

public class q {
    public boolean a() {
        return false;
    }
}
