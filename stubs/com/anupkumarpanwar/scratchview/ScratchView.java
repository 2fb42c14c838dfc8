// Stand-in for ScratchView (com.anupkumarpanwar, not served): a grey cover over what lies beneath;
// touches scratch away the cells of a 10 x 10 grid under the finger, the listener hears the
// scratched share, and at half scratched (or on reveal()) the cover is gone and onRevealed is called.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    private static final int GRID = 10;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint cover = new Paint();
    private IRevealListener revealListener;
    private boolean revealed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.LTGRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void reveal() {
        if (revealed) return;
        revealed = true;
        invalidate();
        if (revealListener != null) revealListener.onRevealed(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) return false;
        // The touch only marks the one grid cell under the finger, so the share rises in steps of
        // 0.01 and reveal comes at 50 cells. The library instead erases along the finger's stroke.
        int col = (int) (event.getX() * GRID / getWidth()), row = (int) (event.getY() * GRID / getHeight());
        if (col >= 0 && col < GRID && row >= 0 && row < GRID && !scratched[row * GRID + col]) {
            scratched[row * GRID + col] = true;
            int count = 0;
            for (boolean cell : scratched) if (cell) count++;
            float percent = count / (float) scratched.length;
            if (revealListener != null) revealListener.onRevealPercentChangedListener(this, percent);
            invalidate();
            if (percent >= 0.5f) reveal();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) return;
        float w = getWidth() / (float) GRID, h = getHeight() / (float) GRID;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) canvas.drawRect((i % GRID) * w, (i / GRID) * h, (i % GRID + 1) * w, (i / GRID + 1) * h, cover);
        }
    }

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }
}
