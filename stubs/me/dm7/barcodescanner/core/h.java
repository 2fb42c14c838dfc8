// Stand-in for the dm7 barcode scanner's ViewFinderView (not served), under the short name the app
// uses: darkens the view outside a centred framing square and draws its border (c = laser paint,
// d = mask paint, e = border paint, f = border corner length).
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class h extends View {
    public Paint c = new Paint();
    public Paint d = new Paint();
    public Paint e = new Paint();
    public int f;
    public int i;
    private boolean square;
    private Rect framingRect;

    public h(Context context) {
        super(context);
    }

    public void setSquareViewFinder(boolean square) {
        this.square = square;
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        super.onSizeChanged(w, hh, oldw, oldh);
        int side = (int) (Math.min(w, hh) * 0.625f);
        int width = square ? side : (int) (w * 0.75f), height = square ? side : (int) (hh * 0.75f);
        int left = (w - width) / 2, top = (hh - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = framingRect;
        if (frame == null) return;
        int w = canvas.getWidth(), hh = canvas.getHeight();
        canvas.drawRect(0, 0, w, frame.top, d);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, d);
        canvas.drawRect(frame.right + 1, frame.top, w, frame.bottom + 1, d);
        canvas.drawRect(0, frame.bottom + 1, w, hh, d);
        canvas.drawRect(frame, e);
    }
}
