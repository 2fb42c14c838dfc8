// Declaration-only stand-in for the library-internal name org.jsoup.select.v (NodeVisitor), used by com.fennotro.settings.OtpCompletionHandler and com.fennotro.home.CallbackHandler.
package org.jsoup.select;

import org.jsoup.nodes.p;

public interface v {
    void a(int depth, p node);

    void c(int depth, p node);
}
