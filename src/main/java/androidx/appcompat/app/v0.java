package androidx.appcompat.app;

import com.fennotro.data.MyFirebaseMessagingService;
import com.squareup.picasso.Picasso;

/**
 * Work posted to the main thread, picked by kind: 21 loads the image of the push message being
 * handled into the service's BitmapTarget, which then shows the notification.
 */
public class v0 implements Runnable {

    public final int kind;
    public final Object host;

    public v0(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 21:
                MyFirebaseMessagingService service = (MyFirebaseMessagingService) this.host;
                Picasso.get().load(androidx.credentials.PushMessage.imageUrl).into(service.delayedTask);
                return;
            default:
                return;
        }
    }
}
