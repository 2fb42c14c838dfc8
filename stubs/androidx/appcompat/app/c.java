// Declaration-only stand-in for the library-internal name androidx.appcompat.app.c (a delegate interface), used by com.fennotro.data.MultiRoleHandler.
package androidx.appcompat.app;

public interface c {
}
