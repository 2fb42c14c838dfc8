/*
 * Turns QRCollection objects into list rows. c inflates layoutResId once per row and looks up its
 * four text views, b accepts only QRCollection items, and a fills a row from one item,
 * reformatting the amount and timestamp for display. context is captured in c, so it stays null
 * until the first row is created, and layoutResId must be assigned before c runs.
 */
package com.fennotro.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.add_money.AddMoneyActionListener;
import com.fennotro.reports.QRCollectionReport;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import in.pay1wallet.R;

/**
 * Binds QRCollection rows of the QR collection report into layoutResId: payer, amount, time and
 * UPI transaction id. A tap opens the collection's details.
 */
public class QRCollectionHolder extends mva2.adapter.a {
    public QRCollectionReport host;
    public int layoutResId;
    public Context context;

    /**
     * Views of one row.
     */
    public static class RowHolder extends mva2.adapter.c {
        public TextView tvCustomerName, tvAmount, tvDate, tvTransactionID;

        public RowHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final void a(mva2.adapter.c holder, Object obj) {
        RowHolder row = (RowHolder) holder;
        QRCollection item = (QRCollection) obj;
        row.tvCustomerName.setText(item.getCustomerName());

        BigDecimal amount;
        try {
            // A null or non-numeric amount falls back to zero, so the row still binds.
            amount = new BigDecimal(item.getAmount());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        // Zero prints as plain "0" whatever its scale. Other amounts lose trailing zeros, so
        // "150.50" shows as "₹ 150.5". "200.00" strips to 2E+2, which toPlainString turns back
        // into "₹ 200".
        row.tvAmount.setText("\u20B9 " + (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());

        String date = "";
        try {
            // Reads 24-hour "yyyy-MM-dd HH:mm:ss" and writes day-first 12-hour time with a marker,
            // so 18:05:09 becomes 06:05:09 PM. If parsing fails, the date cell is left blank.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getTransactionDate());
            date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        row.tvDate.setText(date);
        row.tvTransactionID.setText(item.getTransactionID());

        row.itemView.setOnClickListener(new AddMoneyActionListener(this, item, 2));
    }

    @Override
    public final boolean b(Object obj) {
        return obj instanceof QRCollection;
    }

    @Override
    public final mva2.adapter.c c(ViewGroup parent) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        RowHolder row = new RowHolder(view);
        row.tvCustomerName = view.findViewById(R.id.tvCustomerName);
        row.tvAmount = view.findViewById(R.id.tvAmount);
        row.tvDate = view.findViewById(R.id.tvDate);
        row.tvTransactionID = view.findViewById(R.id.tvTransactionID);
        return row;
    }
}
