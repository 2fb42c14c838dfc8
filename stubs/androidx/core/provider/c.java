// Declaration-only stand-in for the library-internal name androidx.core.provider.c (a font-provider query wrapper), used by com.airbnb.lottie.network.d.
package androidx.core.provider;

import android.database.Cursor;
import android.net.Uri;

public interface c {
    void close();

    Cursor j(Uri uri, String[] projection, String[] queryArgs);
}
