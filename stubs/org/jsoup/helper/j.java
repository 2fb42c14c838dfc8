// Declaration-only stand-in for the library-internal name org.jsoup.helper.j (Validate), used by com.fennotro.home.CallbackHandler.
package org.jsoup.helper;

public class j {
    public static void r(String message, boolean condition) {
    }

    public static void s(boolean condition) {
    }
}
