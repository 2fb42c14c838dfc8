// Declaration-only stand-in for the library-internal name io.perfmark.b (PerfMark's statics), used by com.fennotro.home.CallbackHandler.
package io.perfmark;

public class b {
    public static Object a_4;

    public static void a() {
    }

    public static void b() {
    }

    public static void c() {
    }
}
