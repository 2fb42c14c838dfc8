package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fennotro.reports.TodaysSalesReport;

/**
 * Layout listener picked by kind: 2 runs once after the sales summary grid of TodaysSalesReport is
 * laid out and gives every cell an equal share of the grid's width.
 */
public class d implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object host;
    public final int kind;

    public d(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 2: {
                android.widget.GridLayout grid = ((TodaysSalesReport) host).summaryGrid;
                grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int columns = Math.max(1, grid.getColumnCount());
                int width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / columns;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View cell = grid.getChildAt(i);
                    ViewGroup.LayoutParams params = cell.getLayoutParams();
                    params.width = width;
                    cell.setLayoutParams(params);
                }
                return;
            }
        }
    }
}
