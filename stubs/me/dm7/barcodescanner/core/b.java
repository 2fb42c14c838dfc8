// Stand-in for the dm7 barcode scanner's CameraHandlerThread (not served), under the short name the
// app uses: the thread the camera is opened on, for scanner view a.
package me.dm7.barcodescanner.core;

import android.os.HandlerThread;

public class b extends HandlerThread {
    public a a;

    public b(String name) {
        super(name);
    }
}
