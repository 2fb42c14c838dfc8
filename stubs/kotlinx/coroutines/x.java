// Declaration-only stand-in for the library-internal name kotlinx.coroutines.x (CoroutineDispatcher), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines;

public class x {
    public boolean isDispatchNeeded(Object context) {
        return false;
    }

    public void dispatch(Object context, Runnable block) {
    }
}
