// Declaration-only stand-in for the library-internal name androidx.core.view.e (ContentInfoCompat.Compat), used by com.airbnb.lottie.network.b.
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface e {
    ClipData a();

    int getSource();

    int h();

    ContentInfo k();
}
