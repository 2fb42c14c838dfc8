// Stand-in for the dm7 barcode scanner's BarcodeScannerView (not served), under the short name the
// app uses: a FrameLayout holding the camera wrapper a_4, the preview b_3, the viewfinder c and the
// camera thread e. Under test there is no camera: setupCameraPreview(null) leaves it without one.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class a extends FrameLayout {
    public d a_4;
    public c b_3;
    public h c;
    public b e;
    public boolean g, h;
    public float i;

    public a(Context context) {
        super(context);
    }

    public void setupCameraPreview(d camera) {
        a_4 = camera;
        removeAllViews();
        b_3 = new c(getContext(), camera, null);
        addView(b_3);
        if (c != null) addView(c);
        b_3.d();
    }
}
