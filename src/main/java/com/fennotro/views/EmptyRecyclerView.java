/*
 * Toggles visibility between itself and a separate empty view, based on the adapter's item count.
 * setAdapter moves one observer from the old adapter to the new one. setEmptyView and setAdapter
 * each recheck at once, so they can be called in either order.
 */
package com.fennotro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.home.RecyclerAdapterObserver;

/**
 * RecyclerView that shows its empty view instead of itself while its adapter holds no item.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private final RecyclerAdapterObserver observer = new RecyclerAdapterObserver(this, 2);

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void checkIfEmpty() {
        // Does nothing until both an empty view and an adapter are set, so both keep their
        // laid-out visibility until then.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering first lets the same adapter be set again: the adapter's observable
            // refuses an observer that is already registered.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
