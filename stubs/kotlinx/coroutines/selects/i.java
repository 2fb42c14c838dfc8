// Declaration-only stand-in for the library-internal name kotlinx.coroutines.selects.i (SelectImplementation), used by com.fennotro.data.TaskRunnable.
package kotlinx.coroutines.selects;

public class i {
    public void c(a clause, Object result) {
    }
}
