// Declaration-only stand-in for the library-internal name kotlinx.coroutines.internal.f (LimitedDispatcher), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines.internal;

public class f {
    public kotlinx.coroutines.x b;

    public Runnable s() {
        return null;
    }
}
