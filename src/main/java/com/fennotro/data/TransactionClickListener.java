/*
 * Starts a screen for a tapped transaction row, using the adapter's context read at click time.
 * Action 0 sends the whole Transaction plus the adapter's host as isReportView. Any other action
 * value, not only 1, opens Dispute with just the transaction id.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.add_money.MultiTypeListAdapter;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.settings.Dispute;

/**
 * Clicks on a transaction row: action 0 opens the transaction's details, 1 opens a dispute for it.
 * The transaction rows' adapter holds the isReportView flag as its host.
 */
public final class TransactionClickListener implements View.OnClickListener {
    public final MultiTypeListAdapter adapter;
    public final Transaction transaction;
    public final int action;

    public TransactionClickListener(MultiTypeListAdapter adapter, Transaction transaction, int action) {
        this.adapter = adapter;
        this.transaction = transaction;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        if (action == 0) {
            Intent intent = new Intent(context, TransactionHistoryDetails.class);
            intent.putExtra("Transaction", transaction);
            // host must hold a Boolean here, or this cast throws ClassCastException on click.
            intent.putExtra("isReportView", (Boolean) adapter.host);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, Dispute.class);
            intent.putExtra("TransactionID", transaction.getTransactionID());
            context.startActivity(intent);
        }
    }
}
