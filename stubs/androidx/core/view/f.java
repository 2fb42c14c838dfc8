// Declaration-only stand-in for the library-internal name androidx.core.view.f (ContentInfoCompat), used by com.fennotro.data.MultiRoleHandler.
package androidx.core.view;

public class f {
    public f(e compat) {
    }
}
