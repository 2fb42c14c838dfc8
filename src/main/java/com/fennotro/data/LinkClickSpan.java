/*
 * Link span that draws text in the paint's link color with an underline. On a tap it collapses the
 * selection and forwards the click to the OnClickListener stored as the pair's second element.
 */
package com.fennotro.data;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class LinkClickSpan extends ClickableSpan {
    /**
     * Only second is read, and it must be a View.OnClickListener.
     */
    public final Pair listenerPair;

    public LinkClickSpan(Pair listenerPair) {
        this.listenerPair = listenerPair;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // The widget must be a TextView whose text is Spannable, or the casts fail.
        TextView tv = (TextView) widget;
        Spannable spanText = (Spannable) tv.getText();
        // Moving the selection to offset 0 collapses any highlight the tap left on the text.
        Selection.setSelection(spanText, 0);
        // Redraw so the collapsed selection shows right away.
        widget.invalidate();
        View.OnClickListener listener = (View.OnClickListener) this.listenerPair.second;
        listener.onClick(widget);
    }
}
