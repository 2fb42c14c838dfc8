// Declaration-only stand-in for the library-internal name io.grpc.internal.v (ClientCallImpl), used by com.fennotro.home.CallbackHandler.
package io.grpc.internal;

import io.grpc.MethodDescriptor;
import io.grpc.q;

import java.util.concurrent.Executor;

public class v {
    public Executor e;
    public Method d_3;
    public Options k;
    public Object h;
    public Stream l_2;

    public static class Method {
        public MethodDescriptor.MethodType a_4;
    }

    public static class Options {
        public q a;
    }

    public static class Stream {
        /**
         * Adds nothing to the insight, unlike gRPC's client stream, which appends its state.
         */
        public void g(i1 insight) {
        }
    }
}
