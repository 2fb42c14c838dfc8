// Stand-in for a library-internal name of the dm7 barcode scanner (not served): the Runnable that
// RetailerQRScanner posts to the scanner's camera thread. It opens camera b (no camera, or one that
// fails to open, gives null) and hands it to the main thread, where com.fennotro.data.TaskRunnable
// (kind 8) attaches the preview to the scanner view of camera thread c.
package androidx.core.provider;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public class a implements Runnable {
    public int b;
    public Object c;

    public a(int b, int kind, Object c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        Camera camera = null;
        try {
            camera = b >= 0 ? Camera.open(b) : null;
        } catch (Exception e) {
            camera = null;
        }
        new Handler(Looper.getMainLooper()).post(new com.fennotro.data.TaskRunnable(this, camera, 8));
    }
}
