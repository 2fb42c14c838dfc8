/*
 * One observer class serves three hosts, and type picks which: 0 is a DTHWrongRechargeList, 1 is a
 * QRCollectionReport, and any other value is an EmptyRecyclerView. The host must match its type,
 * or the cast in each callback throws ClassCastException. Types 0 and 1 invalidate their list's
 * item decorations on every change. The default host only rechecks emptiness on a full change, an
 * insert or a removal.
 */
package com.fennotro.home;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.reports.QRCollectionReport;
import com.fennotro.views.EmptyRecyclerView;

public final class RecyclerAdapterObserver extends RecyclerView.AdapterDataObserver {
  public final int type;
  public final KeyEvent.Callback host;

  /**
   * The host is stored as KeyEvent.Callback and cast to its concrete type in each callback.
   */
  public RecyclerAdapterObserver(KeyEvent.Callback where, int i) {
    super();
    this.type = i;
    this.host = where;
  }

  @Override
  public final void onChanged() {
    switch (type) {
      case 0:
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
      default:
        ((EmptyRecyclerView) this.host).checkIfEmpty();
    }
  }

  @Override
  public void onItemRangeChanged(int start, int count) {
    switch (type) {
      case 0:
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
    }
  }

  @Override
  public final void onItemRangeInserted(int start, int count) {
    switch (type) {
      case 0:
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
      default:
        ((EmptyRecyclerView) this.host).checkIfEmpty();
    }
  }

  @Override
  public void onItemRangeMoved(int start, int count, int count2) {
    switch (type) {
      case 0:
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
    }
  }

  @Override
  public final void onItemRangeRemoved(int start, int count) {
    switch (type) {
      case 0:
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
      default:
        ((EmptyRecyclerView) this.host).checkIfEmpty();
    }
  }

  @Override
  public void onItemRangeChanged(
      int start, int count,
      Object payload) {
    switch (type) {
      case 0:
        // For types 0 and 1 the two-argument overload already invalidates decorations, so the
        // decorations are invalidated twice per call.
        onItemRangeChanged(start, count);
        ((DTHWrongRechargeList) this.host).historyList.invalidateItemDecorations();
        break;
      case 1:
        onItemRangeChanged(start, count);
        ((QRCollectionReport) this.host).reportList.invalidateItemDecorations();
        break;
      default:
        // For the default host, the library's base method forwards to the two-argument overload,
        // which does nothing for this type.
        super.onItemRangeChanged(start, count, payload);
    }
  }
}
