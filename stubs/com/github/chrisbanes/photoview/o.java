// Stand-in for PhotoView's PhotoViewAttacher (not served), under the short name the app uses: the
// zoom matrix m of an ImageView, its current scale d(), the largest scale e, and a() to apply m.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.widget.ImageView;

public class o {
    public final Matrix m = new Matrix();
    public float e = 3.0f;
    private final ImageView imageView;
    private final float[] values = new float[9];

    public o(ImageView imageView) {
        this.imageView = imageView;
    }

    public float d() {
        m.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void a() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(m);
    }
}
