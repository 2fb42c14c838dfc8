// Declaration-only stand-in for the library-internal name androidx.core.view.c (ContentInfoCompat.BuilderCompat), used by com.fennotro.data.MultiRoleHandler.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

public interface c {
    void b(Uri uri);

    f build();

    void c(int flags);

    void setExtras(Bundle extras);
}
