// Declaration-only stand-in for the library-internal name org.jsoup.internal.d (an output accumulator), used by com.fennotro.home.CallbackHandler.
package org.jsoup.internal;

public class d {
    public d a(char c) {
        return null;
    }

    public d b(String s) {
        return null;
    }
}
