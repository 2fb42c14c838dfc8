// Stand-in for PhotoView (com.github.chrisbanes, not served): an ImageView whose zoom matrix is
// kept by its attacher (o); shows the picture fitted until zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final o attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new o(this);
    }
}
