// Declaration-only stand-in for a shrunk internal name of the androidx.activity library
// (an ExecutorService close helper); only the member that com.fennotro.ViewUtils2.closeResource names.
package androidx.activity;

import java.util.concurrent.ExecutorService;

public final class c0 {
    public static void v(ExecutorService executorService) {
        throw new UnsupportedOperationException();
    }
}
