// Declaration-only stand-in for the library-internal name androidx.appcompat.view.menu.n (MenuBuilder), used by com.airbnb.lottie.network.b and com.fennotro.data.MultiRoleHandler.
package androidx.appcompat.view.menu;

import android.view.Menu;

public abstract class n implements Menu {
}
