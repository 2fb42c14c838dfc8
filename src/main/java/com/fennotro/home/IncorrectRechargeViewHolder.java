/*
 * Holds the operator image and seven text views of one row. The constructor only passes the view
 * up, so every field stays null until the creator assigns it.
 */
package com.fennotro.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one incorrect_recharge_view row, filled by IncorrectRechargeAdapter.
 */
public class IncorrectRechargeViewHolder extends mva2.adapter.c {
    public ImageView ivOperator;
    public TextView tvReferenceNumber, tvStatus, tvWrongNumber, tvRightNumber, tvDescription, tvRemark, tvDate;

    public IncorrectRechargeViewHolder(View itemView) {
        super(itemView);
    }
}
