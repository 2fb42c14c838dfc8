// Declaration-only stand-in for the library-internal name io.reactivex.i (an Observable), used by com.fennotro.data.TaskRunnable.
package io.reactivex;

public class i {
    public void b(k observer) {
    }
}
