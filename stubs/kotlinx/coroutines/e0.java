// Declaration-only stand-in for the library-internal name kotlinx.coroutines.e0 (the coroutine exception handler entry), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public class e0 {
    public static void t(CoroutineContext context, Throwable exception) {
    }
}
