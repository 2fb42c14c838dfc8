/*
 * Shows each member map in the member_view layout. Name, mobile number and balance are visible,
 * while business name, display ID and package are filled in but hidden. Every row is inflated
 * fresh and its text is read from the map by fixed keys. A tap goes to AddMoneyActionListener with
 * this adapter, the mobile number view and code 13. getFilter builds its Filter once and reuses
 * it.
 */
package com.fennotro.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.add_money.AddMoneyActionListener;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MemberReportAdapter extends ArrayAdapter {

    public final MemberReport report;
    public final Context context;
    public final ArrayList members;
    public final int layoutId;

    public MemberReportAdapter(MemberReport report, Context context, ArrayList members) {
        super(context, R.layout.member_view, members);

        this.report = report;
        this.context = context;
        this.members = members;
        layoutId = R.layout.member_view;
    }

    public androidx.cursoradapter.widget.c filterCache;
    public String mobileNumber;

    @Override
    public final Filter getFilter() {
        // The Filter is created on the first request and kept, so repeated filtering runs through
        // the same instance.
        if (filterCache == null) {
            filterCache = new androidx.cursoradapter.widget.c(this, 1);
        }
        return filterCache;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(layoutId, null);

        TextView tvMemberName = view.findViewById(R.id.tvMemberName);
        TextView tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
        // tvBalance is looked up through com.payu.ui.R rather than the app's own R. If member_view
        // has no view with that id, the lookup returns null and the setText below throws.
        TextView tvBalance = view.findViewById(com.payu.ui.R.id.tvBalance);
        ImageView phone = view.findViewById(R.id.ivCall);
        TextView tvBusinessName = view.findViewById(R.id.tvBusinessName);
        TextView tvDisplayID = view.findViewById(R.id.tvDisplayID);
        LinearLayout packageLayout = view.findViewById(R.id.packageLayout);
        TextView tvPackage = view.findViewById(R.id.tvPackage);

        tvBusinessName.setVisibility(View.GONE);
        tvDisplayID.setVisibility(View.GONE);
        packageLayout.setVisibility(View.GONE);

        // members must hold HashMap entries with String values, since each get is cast to
        // CharSequence. A missing key passes null, which TextView shows as empty text.
        ArrayList<HashMap<String, String>> values = members;
        HashMap member = values.get(position);

        tvMemberName.setText((CharSequence) member.get("member_name"));
        tvMobileNumber.setText((CharSequence) member.get("mobile_number"));
        tvBalance.setText((CharSequence) member.get("balance"));
        tvBusinessName.setText((CharSequence) member.get("business_name"));
        tvDisplayID.setText((CharSequence) member.get("customer_display_id"));
        tvPackage.setText((CharSequence) member.get("package_name"));

        view.setOnClickListener(new AddMoneyActionListener(this, tvMobileNumber, 13));
        androidx.recyclerview.widget.PressEffect.apply(view);
        return view;
    }
}
