/*
 * Handles taps on the home screen, with one listener instance per control and the int action
 * chosen at construction selecting what onClick does. Action 0 toggles the wallet balance between
 * masked and shown, actions 1 to 5 open the add-money, report and news screens, and every other
 * value sends a social-links request back to the same HomeFragment after first setting its
 * requestState. All state the listener reads or writes lives on the fragment, so it must only fire
 * while the fragment is attached, because requireContext and requireActivity throw otherwise.
 */
package com.fennotro.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.f;
import androidx.appcompat.widget.ApiRequest;

import com.fennotro.NewsList;
import com.fennotro.add_money.AddMoneyMenu1;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;

import in.pay1wallet.R;

import java.util.HashMap;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // A masked balance is recognised by its leading X, which is what the else branch
                // writes: the regex "." matches every character, so a shown balance of 1,250.00
                // becomes XXXXXXXX and the next tap takes this branch.
                if (fragment.walletBalanceView.getText().toString().startsWith("X")) {
                    fragment.eyeIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.hide_eye));
                    fragment.showBalanceLabel.setText("Hide");

                    // Only the icon and label change in this branch; the balance text itself is
                    // never rewritten here, so it stays masked until other code sets it.
                    f getUserBalanceTask = new f(fragment.requireContext(), fragment.requireActivity(), fragment, true, 7);
                    getUserBalanceTask.m();
                } else {
                    fragment.eyeIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.outline_remove_red_eye_24));
                    fragment.showBalanceLabel.setText("Show");
                    fragment.walletBalanceView.setText(fragment.walletBalanceView.getText().toString().replaceAll(".", "X"));
                }
                break;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), AddMoneyMenu1.class));
                break;
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), TransactionHistory.class));
                break;
            case 3:
                fragment.startActivity(new Intent(fragment.requireContext(), TransactionReport.class));
                break;
            case 4:
                fragment.startActivity(new Intent(fragment.requireContext(), WalletSummary.class));
                break;
            case 5:
                Intent i = new Intent(fragment.requireContext(), NewsList.class);
                // The extra key NewsList is the only link to the receiving screen, so renaming it
                // on one side alone means the panels are not found there.
                i.putExtra("NewsList", fragment.newsPanels);
                fragment.startActivity(i);
                break;
            case 6:
                // requestState is assigned before send, so the fragment, passed as the response
                // listener, already holds the chosen link type when the reply arrives; all four
                // social cases hit the same endpoint with an empty parameter map and differ only
                // in this value.
                fragment.requestState = fragment.stateYoutubeLinks;
                new ApiRequest(fragment.requireContext(), fragment.requireActivity(), ApiEndpoints.GET_SOCIAL_LINKS, new HashMap<>(), fragment, true).send();
                break;
            case 7:
                fragment.requestState = fragment.stateWhatsAppLinks;
                new ApiRequest(fragment.requireContext(), fragment.requireActivity(), ApiEndpoints.GET_SOCIAL_LINKS, new HashMap<>(), fragment, true).send();
                break;
            case 8:
                fragment.requestState = fragment.stateTelegramLinks;
                new ApiRequest(fragment.requireContext(), fragment.requireActivity(), ApiEndpoints.GET_SOCIAL_LINKS, new HashMap<>(), fragment, true).send();
                break;
            // Any action above 8 or below 0 lands here and asks for the Facebook links.
            default:
                fragment.requestState = fragment.stateFacebookLinks;
                new ApiRequest(fragment.requireContext(), fragment.requireActivity(), ApiEndpoints.GET_SOCIAL_LINKS, new HashMap<>(), fragment, true).send();
                break;
        }
    }
}
