/*
 * Click handler that opens HelpDetails for one bill-payment help topic, chosen by the position
 * fixed at construction. On click it reads a list of strings from the resources of the
 * HelpBillPayment activity and pairs the list with a topic title in a RechargeHelp. It then starts
 * HelpDetails with that object under the extra key "Help". Position 0 selects the topic titled by
 * R.string.electricity. Every other value, including negatives, falls to the R.string.insurance
 * topic.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.RechargeHelp;

import in.pay1wallet.R;

import java.util.ArrayList;

public final class BillPaymentHelpListener implements View.OnClickListener {
    /**
     * Only 0 is told apart from other values, so any other position shows the default topic.
     */
    public final int position;
    public final HelpBillPayment billPaymentHelp;

    public BillPaymentHelpListener(HelpBillPayment billPaymentHelp, int position) {
        this.position = position;
        this.billPaymentHelp = billPaymentHelp;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> details;
        switch (position) {
            case 0: {
                // Nine lines in display order: h6, then h61 to h67, and last h60 formatted with
                // the app_name string as its argument.
                details = new ArrayList<>();
                details.add(billPaymentHelp.getResources().getString(R.string.h6));
                details.add(billPaymentHelp.getResources().getString(R.string.h61));
                details.add(billPaymentHelp.getResources().getString(R.string.h62));
                details.add(billPaymentHelp.getResources().getString(R.string.h63));
                details.add(billPaymentHelp.getResources().getString(R.string.h64));
                details.add(billPaymentHelp.getResources().getString(R.string.h65));
                details.add(billPaymentHelp.getResources().getString(R.string.h66));
                details.add(billPaymentHelp.getResources().getString(R.string.h67));
                details.add(billPaymentHelp.getResources().getString(R.string.h60, billPaymentHelp.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(billPaymentHelp.getResources().getString(R.string.electricity), details);
                // The HelpBillPayment activity is both the Context and the caller of
                // startActivity, so HelpDetails opens over it.
                Intent details_intent = new Intent(billPaymentHelp, HelpDetails.class);
                // The key "Help" is the name the receiving screen must use to read the topic back.
                details_intent.putExtra("Help", help);
                billPaymentHelp.startActivity(details_intent);
                break;
            }
            default: {
                // Eight lines here, one fewer than the electricity list: h7, then h71 to h76,
                // closed by h70 formatted with app_name.
                details = new ArrayList<>();
                details.add(billPaymentHelp.getResources().getString(R.string.h7));
                details.add(billPaymentHelp.getResources().getString(R.string.h71));
                details.add(billPaymentHelp.getResources().getString(R.string.h72));
                details.add(billPaymentHelp.getResources().getString(R.string.h73));
                details.add(billPaymentHelp.getResources().getString(R.string.h74));
                details.add(billPaymentHelp.getResources().getString(R.string.h75));
                details.add(billPaymentHelp.getResources().getString(R.string.h76));
                details.add(billPaymentHelp.getResources().getString(R.string.h70, billPaymentHelp.getResources().getString(com.payu.base.R.string.app_name)));
                RechargeHelp help = new RechargeHelp(billPaymentHelp.getResources().getString(R.string.insurance), details);
                Intent details_intent = new Intent(billPaymentHelp, HelpDetails.class);
                details_intent.putExtra("Help", help);
                billPaymentHelp.startActivity(details_intent);
                break;
            }
        }
    }
}
