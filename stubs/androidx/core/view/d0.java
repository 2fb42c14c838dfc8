// Declaration-only stand-in for the library-internal name androidx.core.view.d0 (WindowInsetsControllerCompat.Impl30), used by com.fennotro.data.MultiRoleHandler.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsetsController;

public class d0 {
    public View c;
    public WindowInsetsController d;

    public d0(View view, int kind) {
    }
}
