/*
 * ArrayAdapter for FundTransfer members that draws each member into a list_item_fund_transfer row
 * and supplies a MemberFilter for searching. The same items list is passed to the superclass and
 * stored in members. As a result, getCount and getItem in the base class and getView here all read
 * one list. The context field is used for string resources, and itemContext is used for inflating
 * rows.
 */
package com.fennotro.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.pay1wallet.R;

import java.util.ArrayList;

public final class MemberAdapter extends ArrayAdapter {
    public final FundTransfer context;
    public final Context itemContext;
    public final ArrayList members;
    public final int itemLayout;
    /**
     * Created on the first getFilter call and reused after that.
     */
    public MemberFilter filter;

    public MemberAdapter(FundTransfer context, Context resource, ArrayList items) {
        super(resource, R.layout.list_item_fund_transfer, items);
        this.context = context;
        this.itemContext = resource;
        this.itemLayout = R.layout.list_item_fund_transfer;
        this.members = items;
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new MemberFilter(this);
        }
        return this.filter;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call; the recycled view passed in is discarded. The null
        // parent means layout params from the row's XML root are not applied.
        view = LayoutInflater.from(itemContext).inflate(itemLayout, null);
        TextView txtID = (TextView) view.findViewById(R.id.txtID);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtBalance = (TextView) view.findViewById(R.id.txtBalance);
        TextView tvBalance = (TextView) view.findViewById(com.payu.ui.R.id.tvBalance);
        TextView txtBusinessName = (TextView) view.findViewById(R.id.txtBusinessName);
        TextView txtMobileNumber = (TextView) view.findViewById(R.id.txtMobileNumber);
        // Business name and mobile number are hidden, although their text is still filled in
        // below.
        txtBusinessName.setVisibility(View.GONE);
        txtMobileNumber.setVisibility(View.GONE);
        tvBalance.setText(context.getResources().getString(R.string.balance) + ":");
        FundTransfer.Member m = (FundTransfer.Member) members.get(i);
        txtID.setText(m.getDisplayID());
        txtName.setText(m.getFirstName() + " " + m.getLastName());
        // The balance is shown after the prefix "₹ ", concatenated in whatever form getBalance
        // returns it.
        txtBalance.setText("₹ " + m.getBalance());
        txtBusinessName.setText(m.getBusinessName());
        txtMobileNumber.setText(m.getMobileNumber());
        return view;
    }
}
