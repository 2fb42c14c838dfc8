// Declaration-only stand-in for the library-internal name io.reactivex.internal.operators.completable.d (a Completable operator), used by com.fennotro.settings.OtpCompletionHandler.
package io.reactivex.internal.operators.completable;

public class d {
}
