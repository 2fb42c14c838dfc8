/*
 * Builds the settings tab from two lists of LabeledCode items, a grid of account services and a
 * vertical list of help and policy links, inflating one view per item and wiring each to a
 * SettingsItemClickListener. The action passed to that listener, 1 for grid cells and 0 for list
 * rows, selects which set of labels it matches on a click. For user types 1 to 4, onCreateView
 * sends a fund-permission request instead of filling the grid, handing this fragment to the
 * response listener. The grid reads isCredit and isDebit, which start false, to decide whether the
 * debit fund entry appears.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.LabeledCode;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsFragment extends Fragment {

    /**
     * Both flags start false, so a grid built before they change never shows the debit fund entry;
     * they are also passed to FundTransfer as extras when that entry is tapped.
     */
    public Boolean isDebit = false, isCredit = false;
    public GridLayout gridOtherServices;
    public LinearLayout settingsLayout;
    /**
     * Held from onAttach and cleared in onDetach, so a null value means the fragment is not
     * attached.
     */
    public Context context;

    /**
     * The grid is cleared first, so calling this more than once replaces cells rather than
     * appending them. User types 1 to 4 get 8 cells when either flag is true and 7 when neither
     * is; every other type gets 6.
     */
    public final void populateServiceGrid() {
        ArrayList<LabeledCode> items = new ArrayList<>();

        if ((AppUtils.currentUser.getType().equals(String.valueOf(4))
                || AppUtils.currentUser.getType().equals(String.valueOf(3))
                || AppUtils.currentUser.getType().equals(String.valueOf(2))
                || AppUtils.currentUser.getType().equals(String.valueOf(1))) && (isCredit || isDebit)) {
            items.add(new LabeledCode(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));
        }
        items.add(new LabeledCode(R.drawable.ic_my_commission, getResources().getString(R.string.my_commission)));
        items.add(new LabeledCode(R.drawable.ic_bank_details, getResources().getString(R.string.bank_details)));
        if (AppUtils.currentUser.getType().equals(String.valueOf(4))
                || AppUtils.currentUser.getType().equals(String.valueOf(3))
                || AppUtils.currentUser.getType().equals(String.valueOf(2))
                || AppUtils.currentUser.getType().equals(String.valueOf(1))) {
            items.add(new LabeledCode(R.drawable.ic_register, getResources().getString(R.string.member_registration)));
        }
        items.add(new LabeledCode(R.drawable.ic_complaint, getResources().getString(R.string.dispute_settlement)));
        items.add(new LabeledCode(R.drawable.ic_customer_care, getResources().getString(R.string.customer_care)));
        items.add(new LabeledCode(R.drawable.ic_add_bank, getResources().getString(R.string.add_bank)));
        items.add(new LabeledCode(R.drawable.ic_gift, getResources().getString(R.string.rewards)));

        gridOtherServices.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each cell is inflated with a null parent, so its root layout params are dropped and
            // the GridLayout params set below take their place.
            View gridView = LayoutInflater.from(requireContext()).inflate(R.layout.gridview_item_1, null);
            ImageView imageView = gridView.findViewById(R.id.imageView);
            TextView textView = gridView.findViewById(com.payu.ui.R.id.textView);
            LabeledCode item = items.get(i);
            imageView.setImageResource(item.code);
            textView.setText(item.text);

            gridView.setOnClickListener(new SettingsItemClickListener(this, item, 1));

            androidx.recyclerview.widget.PressEffect.apply(gridView);

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // A weight of 1 with width 0 makes every column share the available width equally
            // instead of sizing to its content.
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            lp.width = 0;
            gridOtherServices.addView(gridView, lp);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        gridOtherServices = view.findViewById(R.id.glOtherServices);
        settingsLayout = view.findViewById(R.id.llSettings);

        if (AppUtils.currentUser.getType().equals(String.valueOf(4))
                || AppUtils.currentUser.getType().equals(String.valueOf(3))
                || AppUtils.currentUser.getType().equals(String.valueOf(2))
                || AppUtils.currentUser.getType().equals(String.valueOf(1))) {
            Context fragmentContext = requireContext();
            FragmentActivity activity = requireActivity();
            // populateServiceGrid is not called on this path; only the fund-permission request is
            // sent, with an empty parameter map.
            com.bumptech.glide.load.resource.drawable.b responseListener = new com.bumptech.glide.load.resource.drawable.b(16, false);
            responseListener.c = fragmentContext;
            responseListener.b = this;
            new ApiRequest(fragmentContext, activity, ApiEndpoints.GET_FUND_PERMISSIONS, new HashMap<>(), responseListener, true).send();
        } else {
            populateServiceGrid();
        }

        // The settings list is built for every user type, whatever happens to the fund-permission
        // request.
        ArrayList<LabeledCode> items = new ArrayList<>();

        String help = getResources().getString(R.string.help);
        items.add(new LabeledCode(R.drawable.ic_outline_live_help_24, help));
        String support = getResources().getString(R.string.support);
        items.add(new LabeledCode(R.drawable.ic_outline_call_24, support));
        items.add(new LabeledCode(R.drawable.ic_baseline_help_outline_24, getResources().getString(R.string.faq)));
        items.add(new LabeledCode(R.drawable.ic_baseline_security_24, getResources().getString(R.string.privacy_policy)));
        items.add(new LabeledCode(R.drawable.ic_outline_book_24, getResources().getString(R.string.terms_and_conditions)));
        items.add(new LabeledCode(R.drawable.baseline_policy_24, getResources().getString(R.string.refund_and_cancellation_policy)));
        items.add(new LabeledCode(R.drawable.ic_outline_rate_review_24, getResources().getString(R.string.rate_app)));
        items.add(new LabeledCode(R.drawable.ic_outline_settings_24, getResources().getString(R.string.app_settings)));

        settingsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.settings_view, null);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            TextView textView = itemView.findViewById(com.payu.ui.R.id.textView);
            TextView tvHelp = itemView.findViewById(R.id.tvHelp);

            // Subheadings go by position, so this chain has to follow the order of the items
            // above; an index past 7 would keep the layout's default text.
            if (i == 0) {
                tvHelp.setText(R.string.help_subheading);
            } else if (i == 1) {
                tvHelp.setText(R.string.support_subheading);
            } else if (i == 2) {
                tvHelp.setText(R.string.faq_subheading);
            } else if (i == 3) {
                tvHelp.setText(R.string.privacy_policy_subheading);
            } else if (i == 4) {
                tvHelp.setText(R.string.terms_and_conditions_subheading);
            } else if (i == 5) {
                tvHelp.setText(R.string.refund_and_cancellation_subheading);
            } else if (i == 6) {
                tvHelp.setText(R.string.rate_app_subheading);
            } else if (i == 7) {
                tvHelp.setText(R.string.app_settings_subheading);
            }

            LabeledCode item = items.get(i);
            imageView.setImageResource(item.code);
            textView.setText(item.text);

            // Action 0 makes the listener compare against the help and policy labels rather than
            // the grid labels.
            itemView.setOnClickListener(new SettingsItemClickListener(this, item, 0));

            androidx.recyclerview.widget.PressEffect.apply(itemView);

            settingsLayout.addView(itemView);
        }
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the field keeps the Context from being held past detachment.
        context = null;
    }
}
