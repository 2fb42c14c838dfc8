// Declaration-only stand-in for the library-internal name io.grpc.k1 (Status), used by com.fennotro.home.CallbackHandler.
package io.grpc;

public class k1 {
    public static k1 h;
    public Status.Code a_4;

    public k1 a(String description) {
        return null;
    }
}
