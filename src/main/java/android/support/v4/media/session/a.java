package android.support.v4.media.session;

/**
 * String joining helpers the app code calls.
 */
public final class a {

    public static String D(String a, String b, String c) {
        return a + b + c;
    }

    public static String m(String a, String b) {
        return a + b;
    }

    public static StringBuilder u(String s) {
        return new StringBuilder(s);
    }

    public static String r(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder w(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }
}
