// Declaration-only stand-in for the library-internal name org.jsoup.nodes.g (Document.OutputSettings), used by com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public class g {
    public int d;
    public int e;
}
