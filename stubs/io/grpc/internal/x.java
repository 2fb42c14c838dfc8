// Declaration-only stand-in for the library-internal name io.grpc.internal.x (ClientStreamListener), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

import io.grpc.a1;
import io.grpc.k1;

public interface x {
    void b(a1 headers);

    void d();

    void l(i1 tracer);

    void p(k1 status, ClientStreamListener.RpcProgress rpcProgress, a1 trailers);
}
