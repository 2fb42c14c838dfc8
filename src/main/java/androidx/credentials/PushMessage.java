package androidx.credentials;

/**
 * The push message being handled: MyFirebaseMessagingService fills it, BitmapTarget builds the
 * popup or notification from it once the image (if any) is loaded.
 */
public class PushMessage {

    // Title
    public static String title = "";
    // Body text
    public static String body = "";
    // Image address; "" when the message has none
    public static String imageUrl = "";
    // Time the message was sent
    public static long sentTime;
    // Payee name, UPI id and amount of a payment message
    public static String payeeName = "";
    public static String upiId = "";
    public static String amount = "";
    // Commission of a cashback message
    public static String commission = "";
}
