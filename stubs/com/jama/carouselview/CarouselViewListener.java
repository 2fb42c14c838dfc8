// Stand-in for CarouselView's CarouselViewListener (not served): binds the page at a position.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
