// Stand-in for mva2 (MultiViewAdapter, not served) ListSection, under the short name the app uses:
// f holds the section's items, o(list) appends items, d marks the section hidden, d() is its
// visible count and n(start, count) tells the adapter that rows of it went away.
package mva2.adapter;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final ArrayList<Object> f = new ArrayList<>();
    public boolean d;
    d adapter;

    public b(int mode) {
    }

    public void o(List items) {
        int start = f.size();
        f.addAll(items);
        if (adapter != null && !d) adapter.notifyItemRangeInserted(adapter.offsetOf(this) + start, items.size());
    }

    public int d() {
        return d ? 0 : f.size();
    }

    public void n(int start, int count) {
        if (adapter != null && count > 0) adapter.notifyItemRangeRemoved(adapter.offsetOf(this) + start, count);
    }
}
