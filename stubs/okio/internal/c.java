// Declaration-only stand-in for the library-internal name okio.internal.c (okio's ByteString internals), used by com.fennotro.CallbackDispatcher.
package okio.internal;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

public class c {
    public static ByteString a_4;

    public static Source d(Buffer buffer, boolean flag) {
        return null;
    }
}
