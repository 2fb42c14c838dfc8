// Declaration-only stand-in for the library-internal name org.jsoup.nodes.o (another Node type), used by com.fennotro.home.CallbackHandler.
package org.jsoup.nodes;

public class o extends p {
}
