package com.fennotro.data;

import android.view.View;

/**
 * The on-screen keyboard controller of a view.
 */
public class SoftKeyboardController {

    public final View view;

    public SoftKeyboardController(View view) {
        this.view = view;
    }
}
