// Declaration-only stand-in for the library-internal name kotlinx.coroutines.android.c (HandlerContext), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines.android;

public class c {
}
