// Declaration-only stand-in for the library-internal name org.jsoup.internal.l (StringUtil's padding table), used by com.fennotro.home.CallbackHandler.
package org.jsoup.internal;

public class l {
    public static String[] a_4;
}
