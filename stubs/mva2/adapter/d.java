// Stand-in for mva2 (MultiViewAdapter, not served) MultiViewAdapter, under the short name the app
// uses: a RecyclerView adapter over sections (a(section)); each row is created and bound by the
// first binder in f whose b(item) accepts it. g is its (empty) item decoration; e(helper) gives an
// infinite-loading helper its loading section.
package mva2.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class d extends RecyclerView.Adapter<c> {
    public final ArrayList<a> f = new ArrayList<>();
    public final RecyclerView.ItemDecoration g = new RecyclerView.ItemDecoration() {
    };
    private final ArrayList<b> sections = new ArrayList<>();

    public void a(b section) {
        section.adapter = this;
        sections.add(section);
        notifyDataSetChanged();
    }

    public void e(com.fennotro.home.EndlessScrollHelper helper) {
        b loading = new b(0);
        a(loading);
        helper.adapter = loading;
    }

    int offsetOf(b section) {
        int offset = 0;
        for (b s : sections) {
            if (s == section) return offset;
            offset += s.d();
        }
        return offset;
    }

    private Object itemAt(int position) {
        for (b s : sections) {
            int count = s.d();
            if (position < count) return s.f.get(position);
            position -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (b s : sections) count += s.d();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = itemAt(position);
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i).b(item)) return i;
        }
        throw new IllegalStateException("no binder for " + item);
    }

    @Override
    public c onCreateViewHolder(ViewGroup parent, int viewType) {
        return f.get(viewType).c(parent);
    }

    @Override
    public void onBindViewHolder(c holder, int position) {
        f.get(holder.getItemViewType()).a(holder, itemAt(position));
    }
}
