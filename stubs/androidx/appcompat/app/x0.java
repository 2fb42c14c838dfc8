// Declaration-only stand-in for the library-internal name androidx.appcompat.app.x0 (ToolbarActionBar), used by com.fennotro.data.MultiRoleHandler.
package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class x0 {
    public Decor a;
    public Window.Callback b;

    public static class Decor {
        public Toolbar a_4;
    }
}
