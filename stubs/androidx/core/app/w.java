// Stand-in for AnyChart's JsObject (AnyChart is not served; the app names this class by the short
// name androidx.core.app.w): a JavaScript object's variable name b, the shared counter c that keeps
// variable names unique, and t() that quotes a string for JavaScript.
package androidx.core.app;

public class w {
    public static int c;
    public String b;

    public static String t(String value) {
        if (value == null) return "null";
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
