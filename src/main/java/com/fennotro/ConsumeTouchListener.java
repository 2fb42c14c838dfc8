package com.fennotro;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the OTP fields, so the system soft keyboard never opens and digits only
 * arrive through the in-app keyboard. kind tells the screens apart.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumeTouchListener(int i) {
        this.kind = i;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            default:
                return true;
        }
    }
}
