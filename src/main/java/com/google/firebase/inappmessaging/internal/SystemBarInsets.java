package com.google.firebase.inappmessaging.internal;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets listener, kind 19: the content view is padded by the system bars, so nothing is
 * drawn under them.
 */
public class SystemBarInsets implements OnApplyWindowInsetsListener {

    public final int kind;

    public SystemBarInsets(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
