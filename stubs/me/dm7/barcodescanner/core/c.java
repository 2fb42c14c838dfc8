// Stand-in for the dm7 barcode scanner's CameraPreview (not served), under the short name the app
// uses: a plain view in place of the camera preview (a = camera, g = frame callback); d() starts
// and e() stops the preview.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

public class c extends View {
    public d a;
    public Camera.PreviewCallback g;
    private boolean previewing;

    public c(Context context, d camera, Camera.PreviewCallback callback) {
        super(context);
        this.a = camera;
        this.g = callback;
    }

    public void d() {
        previewing = true;
    }

    public void e() {
        previewing = false;
    }
}
