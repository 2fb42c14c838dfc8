// Declaration-only stand-in for the library-internal name io.reactivex.k (Observer), used by com.fennotro.data.TaskRunnable.
package io.reactivex;

public interface k {
}
