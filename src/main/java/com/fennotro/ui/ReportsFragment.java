/*
 * Shows the reports menu as a grid of icon-and-label cells for the current user. onCreateView only
 * inflates the layout and keeps the GridView, while onResume, which the lifecycle runs after it,
 * rebuilds two parallel lists and installs a fresh adapter and click listener each time. User
 * types 1 to 4 get five extra member report entries on top of the nine common ones.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.g;
import androidx.fragment.app.Fragment;

import com.fennotro.data.AppUtils;
import com.fennotro.data.GridImageAdapter;

import in.pay1wallet.R;

import java.util.ArrayList;

public class ReportsFragment extends Fragment {

    /**
     * Assigned in onCreateView and read in onResume, which the fragment lifecycle calls later, so
     * it is set by the time it is used.
     */
    public GridView gridMenu;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);

        gridMenu = view.findViewById(R.id.gvMenu);
        return view;
    }

    /**
     * Builds the grid each time the tab is shown, so the user type is the one home data gave
     * (HomeActivity's pager makes this page beside Home, before that data has come).
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The trailing index comments pair each label with the icon added at the same position in
        // imageList; inserting into one list without the other shifts every later pair.
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getResources().getString(R.string.transaction_history)); // 0
        menuList.add(getResources().getString(R.string.wallet_summary)); // 1
        menuList.add(getResources().getString(R.string.my_earning)); // 2
        menuList.add(getResources().getString(R.string.commission_report)); // 3
        menuList.add(getResources().getString(R.string.payment_history)); // 4
        menuList.add(getResources().getString(R.string.todays_sales_report)); // 5
        menuList.add(getResources().getString(R.string.recharge_report)); // 6
        menuList.add(getResources().getString(R.string.transaction_report)); // 7
        menuList.add(getResources().getString(R.string.credit_debit_report)); // 8
        // getType is compared as a string, so a type of "3" yields 14 entries and "5" yields 9;
        // currentUser must already be set, or this call throws.
        if (AppUtils.currentUser.getType().equals(String.valueOf(4)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(3)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(2)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(1))) {
            menuList.add(getResources().getString(R.string.member_credit_debit_report)); // 9
            menuList.add(getResources().getString(R.string.member_report)); // 10
            menuList.add(getResources().getString(R.string.member_transaction_history)); // 11
            menuList.add(getResources().getString(R.string.member_profit_report)); // 12
            menuList.add(getResources().getString(R.string.member_wallet_topup)); // 13
        }

        // The icon list repeats the same type test, so both lists always end with equal lengths of
        // 9 or 14.
        ArrayList<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.ic_transaction_history); // 0
        imageList.add(R.drawable.ic_wallet_summary); // 1
        imageList.add(R.drawable.ic_earning); // 2
        imageList.add(R.drawable.ic_commission); // 3
        imageList.add(R.drawable.ic_payment_history); // 4
        imageList.add(R.drawable.ic_sale); // 5
        imageList.add(R.drawable.ic_postpaid); // 6
        imageList.add(R.drawable.ic_transaction_report); // 7
        imageList.add(R.drawable.ic_debit_fund); // 8
        if (AppUtils.currentUser.getType().equals(String.valueOf(4)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(3)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(2)) ||
                AppUtils.currentUser.getType().equals(String.valueOf(1))) {
            imageList.add(R.drawable.ic_credit_debit); // 9
            imageList.add(R.drawable.ic_contact); // 10
            imageList.add(R.drawable.ic_records_search); // 11
            imageList.add(R.drawable.ic_member_profit); // 12
            imageList.add(R.drawable.ic_wallet_summary); // 13
        }

        Context context = requireContext();
        // The adapter's fields are assigned directly rather than through a constructor, and
        // building a new adapter on every resume keeps the grid in step with any change in user
        // type.
        GridImageAdapter gridImageAdapter = new GridImageAdapter();
        gridImageAdapter.context = context;
        gridImageAdapter.names = menuList;
        gridImageAdapter.images = imageList;
        gridMenu.setAdapter(gridImageAdapter);
        // The item click listener is given the same menuList that backs the grid.
        gridMenu.setOnItemClickListener(new g(this, menuList, 1));
    }
}
