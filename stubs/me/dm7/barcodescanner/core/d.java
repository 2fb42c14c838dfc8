// Stand-in for the dm7 barcode scanner's CameraWrapper (not served), under the short name the app
// uses: an opened camera a and its id.
package me.dm7.barcodescanner.core;

import android.hardware.Camera;

public class d {
    public final Camera a;
    public final int b;

    public d(int cameraId, Camera camera) {
        this.b = cameraId;
        this.a = camera;
    }
}
