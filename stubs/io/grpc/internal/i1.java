// Declaration-only stand-in for the library-internal name io.grpc.internal.i1 (an insight builder), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

public class i1 {
    public i1(int kind) {
    }
}
