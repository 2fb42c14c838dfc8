/*
 * Viewfinder drawn by the barcode scanner library. It is set up with the library's laser, mask and
 * border colors, the border width and length, a square framing area, and a white text paint. Each
 * draw lets the superclass paint first, then places text relative to the framing rectangle.
 */
package com.fennotro.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

public final class ViewfinderOverlay extends me.dm7.barcodescanner.core.h {
    public final Paint textPaint;

    public ViewfinderOverlay(Context context) {
        super(context);
        int resourceColor = getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_laser);
        int resourceColor2 = getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_mask);
        int resourceColor3 = getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_border);
        int resourceInt = getResources().getInteger(me.dm7.barcodescanner.core.g.viewfinder_border_width);
        int resourceInt2 = getResources().getInteger(me.dm7.barcodescanner.core.g.viewfinder_border_length);
        this.i = 0;
        this.c = new Paint();
        this.c.setColor(resourceColor);
        this.c.setStyle(Paint.Style.FILL);
        this.d = new Paint();
        this.d.setColor(resourceColor2);
        this.e = new Paint();
        this.e.setColor(resourceColor3);
        this.e.setStyle(Paint.Style.STROKE);
        this.e.setStrokeWidth((float) resourceInt);
        this.e.setAntiAlias(true);
        this.f = resourceInt2;
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so 40 sp is scaled by the screen's scaled density;
        // at a density of 2.0 that is 80 px.
        this.textPaint.setTextSize(TypedValue.applyDimension(2, 40.0f, getResources().getDisplayMetrics()));
        setSquareViewFinder(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect framingRect = getFramingRect();
        float y = 10.0f;
        float x;
        if (framingRect != null) {
            // The text baseline sits 10 px plus one text height below the frame. For example, a
            // bottom of 600 with 80 px text gives y = 690, aligned with the frame's left edge.
            y = 10.0f + (this.textPaint.getTextSize() + framingRect.bottom);
            x = (float) framingRect.left;
        } else {
            // Without a frame, y stays 10 and x is the canvas height minus the text size minus 10.
            x = canvas.getHeight() - this.textPaint.getTextSize() - 10.0f;
        }
        canvas.drawText("", x, y, this.textPaint);
    }
}
