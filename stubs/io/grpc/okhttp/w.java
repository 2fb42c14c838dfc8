// Declaration-only stand-in for the library-internal name io.grpc.okhttp.w (the okhttp transport's buffer), used by com.fennotro.CallbackDispatcher.
package io.grpc.okhttp;

import okio.Buffer;

public class w {
    public w(Buffer buffer, int size) {
    }
}
