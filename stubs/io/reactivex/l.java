// Declaration-only stand-in for the library-internal name io.reactivex.l (ObservableSource), used by com.fennotro.data.TaskRunnable.
package io.reactivex;

public interface l {
}
