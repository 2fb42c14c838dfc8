package androidx.recyclerview.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect for clickable views: a view shrinks a little while it is pressed and springs back
 * when released. The touch is not consumed, so the view's own click listener still runs.
 */
public class PressEffect implements View.OnTouchListener {

    public static final float PRESSED_SCALE = 0.95f;
    public static final long DURATION = 100;

    @SuppressLint("ClickableViewAccessibility")
    public static void apply(View... views) {
        PressEffect effect = new PressEffect();
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(effect);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                break;
            default:
                break;
        }
        return false;
    }
}
