// Declaration-only stand-in for the library-internal name org.jsoup.nodes.w (TextNode), used by com.fennotro.settings.OtpCompletionHandler and com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public class w extends p {
    public String K() {
        return null;
    }

    public static boolean N(StringBuilder accum) {
        return false;
    }
}
