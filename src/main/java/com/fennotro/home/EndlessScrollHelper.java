/*
 * Keeps paging state for a RecyclerView: a page counter from 0, end-reached and loading flags, an
 * item collection and an adapter; the constructor registers a scroll listener given this helper,
 * and adapter must be assigned before loadMore runs.
 */
package com.fennotro.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollHelper {

    public int page;
    public final int layoutRes;
    public final mva2.adapter.util.a items;
    public final AppCompatActivity activity;
    public mva2.adapter.b adapter;
    public boolean endReached, loading;
    public final int maxItems;

    public EndlessScrollHelper(AppCompatActivity act, RecyclerView recyclerView, int layoutRes) {
        this.layoutRes = layoutRes;
        activity = act;
        page = 0;
        endReached = false;
        loading = false;
        items = new mva2.adapter.util.a();
        maxItems = Integer.MAX_VALUE;

        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.m(this, 2));
    }

    public final void loadMore() {
        // Loading is cleared first; the adapter steps run only while its d flag is false, and
        // setting it makes them run once.
        loading = false;
        mva2.adapter.b localAdapter = this.adapter;

        if (!localAdapter.d) {
            int count = localAdapter.d();
            localAdapter.d = true;
            localAdapter.n(0, count);
        }
    }
}
