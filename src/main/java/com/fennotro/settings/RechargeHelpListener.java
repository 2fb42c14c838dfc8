/*
 * Click handler for the HelpRecharge screen that opens HelpDetails for one of four recharge help
 * topics, chosen by the position fixed at construction. Each branch reads eight resource strings
 * in display order, with the last one formatted with the app_name string. It pairs those strings
 * with a topic title in a RechargeHelp and starts HelpDetails with it under the extra key "Help".
 * Positions 0, 1 and 2 give the prepaid mobile, postpaid mobile and DTH titles. Every other value
 * gives the landline topic.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.RechargeHelp;

import in.pay1wallet.R;

import java.util.ArrayList;

public final class RechargeHelpListener implements View.OnClickListener {
    public final int position;
    public final HelpRecharge recharge;

    public RechargeHelpListener(HelpRecharge recharge, int position) {
        this.position = position;
        this.recharge = recharge;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> details;
        switch (position) {
            case 0: {
                // Prepaid list: h1, then h11 to h16, closed by h10 with app_name passed as the
                // format argument.
                details = new ArrayList<>();
                details.add(recharge.getResources().getString(R.string.h1));
                details.add(recharge.getResources().getString(R.string.h11));
                details.add(recharge.getResources().getString(R.string.h12));
                details.add(recharge.getResources().getString(R.string.h13));
                details.add(recharge.getResources().getString(R.string.h14));
                details.add(recharge.getResources().getString(R.string.h15));
                details.add(recharge.getResources().getString(R.string.h16));
                details.add(recharge.getResources().getString(R.string.h10, recharge.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(recharge.getResources().getString(R.string.prepaid_mobile_recharge), details);
                // recharge is both the Context and the starter, so HelpDetails opens over
                // HelpRecharge. The key "Help" must match the name used to read the topic back.
                Intent details_intent = new Intent(recharge, HelpDetails.class);
                details_intent.putExtra("Help", help);
                recharge.startActivity(details_intent);
                break;
            }
            case 1: {
                // Postpaid uses the h4 series in the same order as case 0, with the summary string
                // h40 last.
                details = new ArrayList<>();
                details.add(recharge.getResources().getString(R.string.h4));
                details.add(recharge.getResources().getString(R.string.h41));
                details.add(recharge.getResources().getString(R.string.h42));
                details.add(recharge.getResources().getString(R.string.h43));
                details.add(recharge.getResources().getString(R.string.h44));
                details.add(recharge.getResources().getString(R.string.h45));
                details.add(recharge.getResources().getString(R.string.h46));
                details.add(recharge.getResources().getString(R.string.h40, recharge.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(recharge.getResources().getString(R.string.postpaid_mobile_recharge), details);
                Intent details_intent = new Intent(recharge, HelpDetails.class);
                details_intent.putExtra("Help", help);
                recharge.startActivity(details_intent);
                break;
            }
            case 2: {
                // DTH uses the h2 series even though it sits at position 2, so string numbering
                // does not follow position order.
                details = new ArrayList<>();
                details.add(recharge.getResources().getString(R.string.h2));
                details.add(recharge.getResources().getString(R.string.h21));
                details.add(recharge.getResources().getString(R.string.h22));
                details.add(recharge.getResources().getString(R.string.h23));
                details.add(recharge.getResources().getString(R.string.h24));
                details.add(recharge.getResources().getString(R.string.h25));
                details.add(recharge.getResources().getString(R.string.h26));
                details.add(recharge.getResources().getString(R.string.h20, recharge.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(recharge.getResources().getString(R.string.dth_recharge), details);
                Intent details_intent = new Intent(recharge, HelpDetails.class);
                details_intent.putExtra("Help", help);
                recharge.startActivity(details_intent);
                break;
            }
            default: {
                // The default covers 3 and every other value, including negatives, with the h5
                // series and the landline_bill title.
                details = new ArrayList<>();
                details.add(recharge.getResources().getString(R.string.h5));
                details.add(recharge.getResources().getString(R.string.h51));
                details.add(recharge.getResources().getString(R.string.h52));
                details.add(recharge.getResources().getString(R.string.h53));
                details.add(recharge.getResources().getString(R.string.h54));
                details.add(recharge.getResources().getString(R.string.h55));
                details.add(recharge.getResources().getString(R.string.h56));
                details.add(recharge.getResources().getString(R.string.h50, recharge.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(recharge.getResources().getString(R.string.landline_bill), details);
                Intent details_intent = new Intent(recharge, HelpDetails.class);
                details_intent.putExtra("Help", help);
                recharge.startActivity(details_intent);
                break;
            }
        }
    }
}
