// Declaration-only stand-in for the library-internal name org.jsoup.nodes.p (Node), used by com.fennotro.settings.OtpCompletionHandler and com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public abstract class p {
    public p w() {
        return null;
    }

    public void B(org.jsoup.internal.d accum, g out) {
    }
}
