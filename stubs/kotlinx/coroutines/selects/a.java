// Declaration-only stand-in for the library-internal name kotlinx.coroutines.selects.a (a select clause), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines.selects;

public interface a {
}
