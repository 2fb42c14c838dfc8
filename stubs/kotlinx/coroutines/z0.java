// Declaration-only stand-in for the library-internal name kotlinx.coroutines.z0 (a coroutine handle), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines;

public class z0 {
}
