// Declaration-only stand-in for the library-internal name kotlinx.coroutines.l (CancellableContinuationImpl), used by com.fennotro.data.TaskRunnable and com.fennotro.settings.ResultHolder.
package kotlinx.coroutines;

public class l {
    public void B(Object value) {
    }

    public void n(Throwable cause) {
    }

    public void resumeWith(Object result) {
    }
}
