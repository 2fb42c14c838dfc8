/*
 * One click listener is shared by several list adapters. adapterType picks which adapter class to
 * cast to: 0 for PaymentModeAdapter, 1 for OperatorAdapter, 2 for OperatorAdapter2, and any other
 * value for OperatorAdapter3. A click stores the row's position as selectedPosition and calls
 * notifyDataSetChanged so the rows are redrawn with the new selection.
 */
package com.fennotro.add_money.payumoney;

import android.view.View;
import android.widget.ArrayAdapter;

import com.fennotro.home.OperatorAdapter;
import com.fennotro.home.OperatorAdapter2;
import com.fennotro.home.OperatorAdapter3;

public final class PaymentModeClickListener implements View.OnClickListener {

    public final ArrayAdapter adapter;
    public final int adapterType, position;

    public PaymentModeClickListener(ArrayAdapter adapter, int position, int adapterType) {
        this.adapterType = adapterType;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The type must match the adapter actually passed, or the cast throws ClassCastException.
        switch (adapterType) {
            case 0:
                ((PaymentModeAdapter) adapter).selectedPosition = position;
                adapter.notifyDataSetChanged();
                break;
            case 1:
                ((OperatorAdapter) adapter).selectedPosition = position;
                adapter.notifyDataSetChanged();
                break;
            case 2:
                ((OperatorAdapter2) adapter).selectedPosition = position;
                adapter.notifyDataSetChanged();
                break;
            default:
                ((OperatorAdapter3) adapter).selectedPosition = position;
                adapter.notifyDataSetChanged();
        }
    }
}
