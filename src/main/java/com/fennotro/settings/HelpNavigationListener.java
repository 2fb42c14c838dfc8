/*
 * Click handler that starts a new screen over the Help activity, chosen by the fixed position: 0
 * opens HelpRecharge and any other value opens HelpBillPayment.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.view.View;

/** Opens the recharge or bill-payment help screen. */
public final class HelpNavigationListener implements View.OnClickListener {
    public final int position;
    public final Help help;

    public HelpNavigationListener(Help help, int position) {
        this.position = position;
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                help.startActivity(new Intent(help, HelpRecharge.class));
                break;
            // This is the default branch rather than case 1, so negative or larger positions also
            // land on bill payment.
            default:
                help.startActivity(new Intent(help, HelpBillPayment.class));
                break;
        }
    }
}
