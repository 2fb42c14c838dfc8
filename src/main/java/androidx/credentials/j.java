package androidx.credentials;

/**
 * The push message being handled: MyFirebaseMessagingService fills it, BitmapTarget builds the
 * popup or notification from it once the image (if any) is loaded.
 */
public class j {

    // Title
    public static String c_3 = "";
    // Body text
    public static String b_3 = "";
    // Image address; "" when the message has none
    public static String d_3 = "";
    // Time the message was sent
    public static long e;
    // Payee name, UPI id and amount of a payment message
    public static String f_2 = "";
    public static String g = "";
    public static String h = "";
    // Commission of a cashback message
    public static String i_3 = "";
}
