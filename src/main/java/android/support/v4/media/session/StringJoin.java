/*
 * Static helpers that build strings by plain concatenation or through a StringBuilder; in concat a
 * null argument becomes the text "null".
 */
package android.support.v4.media.session;

/**
 * String joining helpers the app code calls.
 */
public final class StringJoin {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /**
     * Appends to the caller's builder, so the builder keeps a and b afterwards, and the returned
     * text includes whatever it held before.
     */
    public static String appendToString(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }
}
