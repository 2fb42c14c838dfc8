// Declaration-only stand-in for the library-internal name org.jsoup.nodes.k (Element), used by com.fennotro.settings.OtpCompletionHandler and com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public class k extends p {
    public Tag d_3;

    public static void M(StringBuilder accum, w textNode) {
    }

    public boolean u(String normalName) {
        return false;
    }

    public void b0(org.jsoup.internal.d accum, g out) {
    }

    public static class Tag {
        public int d;
    }
}
