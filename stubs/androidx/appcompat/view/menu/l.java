// Declaration-only stand-in for the library-internal name androidx.appcompat.view.menu.l (MenuBuilder.Callback), used by com.fennotro.data.MultiRoleHandler.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public interface l {
    boolean onMenuItemSelected(n menu, MenuItem item);

    void onMenuModeChange(n menu);
}
