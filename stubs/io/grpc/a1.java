// Declaration-only stand-in for the library-internal name io.grpc.a1 (Metadata), used by com.fennotro.home.CallbackHandler.
package io.grpc;

public class a1 {
    public a1() {
    }
}
