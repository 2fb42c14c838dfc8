/*
 * Handles a tap on one settings entry by comparing the tapped item's label with localized string
 * resources and starting the matching screen. The action chosen at construction picks which group
 * of labels is tried: 0 for the help, policy and app-settings rows, and any other value for the
 * service grid cells. Matching uses the display text, read again from resources on every click, so
 * a label that matches no branch does nothing and two entries with the same text would open the
 * same screen. The fragment supplies the context and resources and, for the fund entry, its
 * isCredit and isDebit flags.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.AppConfig;
import com.fennotro.WebViewActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.LabeledCode;
import com.fennotro.home.RTToRTTransfer;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Rewards;
import com.fennotro.settings.Support;

import in.pay1wallet.R;

public final class SettingsItemClickListener implements View.OnClickListener {
    /**
     * Only item.text is read here; the icon code plays no part in routing.
     */
    public final LabeledCode item;
    public final int action;
    public final SettingsFragment settingsFragment;

    public SettingsItemClickListener(SettingsFragment fragment, LabeledCode item, int action) {
        this.action = action;
        this.settingsFragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The first label that matches wins, so the branch order only matters if two
                // resource strings have the same text.
                if (item.text.equals(settingsFragment.getResources().getString(R.string.help))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), Help.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.support))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), Support.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.faq))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), FAQ.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.privacy_policy))) {
                    // The three policy rows all open WebViewActivity and differ only in the Title
                    // extra and the AppConfig URL passed under Url.
                    Intent intent = new Intent(settingsFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", settingsFragment.getResources().getString(R.string.privacy_policy));
                    intent.putExtra("Url", AppConfig.PRIVACY_POLICY_URL);
                    settingsFragment.startActivity(intent);
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.rate_app))) {
                    // Only the context is passed to openPlayStore, but requireActivity is still
                    // called, so a tap on an unattached fragment throws here as well.
                    Context context1 = settingsFragment.requireContext();
                    FragmentActivity activity1 = settingsFragment.requireActivity();
                    AppUtils.openPlayStore(context1);
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.app_settings))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), AppSettings.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.terms_and_conditions))) {
                    Intent intent = new Intent(settingsFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", settingsFragment.getResources().getString(R.string.terms_and_conditions));
                    intent.putExtra("Url", AppConfig.TERMS_AND_CONDITIONS_URL);
                    settingsFragment.startActivity(intent);
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.refund_and_cancellation_policy))) {
                    Intent intent = new Intent(settingsFragment.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", settingsFragment.getResources().getString(R.string.refund_and_cancellation_policy));
                    intent.putExtra("Url", AppConfig.REFUND_POLICY_URL);
                    settingsFragment.startActivity(intent);
                }
                break;
            default:
                // Any action other than 0 lands in this group of grid labels.
                if (item.text.equals(settingsFragment.getResources().getString(R.string.add_debit_fund))) {
                    Intent intent = new Intent(settingsFragment.requireContext(), FundTransfer.class);
                    // The flags are read at tap time, so they carry whatever values the fragment
                    // holds then rather than when the cell was built; is_dmt_wallet is always
                    // false from this path.
                    intent.putExtra("is_credit", settingsFragment.isCredit);
                    intent.putExtra("is_debit", settingsFragment.isDebit);
                    intent.putExtra("is_dmt_wallet", false);
                    settingsFragment.startActivity(intent);
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.my_commission))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), MyCommission.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.bank_details))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), BankDetails.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.member_registration))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), MobileVerification.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.dispute_settlement))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), DisputeSummary.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.customer_care))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), DTHCustomerCare.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.add_bank))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), CustomerBanks.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.rewards))) {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), Rewards.class));
                } else if (item.text.equals(settingsFragment.getResources().getString(R.string.internal_payment_transfer))) {
                    Intent intent = new Intent(settingsFragment.requireContext(), RTToRTTransfer.class);
                    settingsFragment.startActivity(intent);
                }
                break;
        }
    }
}
