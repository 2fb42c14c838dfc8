// Declaration-only stand-in for the library-internal name org.jsoup.nodes.m (Entities), used by com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public class m {
    public static void c(org.jsoup.internal.d accum, String text, g out, int options) {
    }
}
