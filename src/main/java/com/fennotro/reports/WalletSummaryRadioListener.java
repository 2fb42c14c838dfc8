/*
 * Re-runs the wallet summary search whenever the radio selection changes by simulating a tap on
 * the activity's search button, so that button's own click handler does the work.
 */
package com.fennotro.reports;

import android.widget.RadioGroup;

public final class WalletSummaryRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final WalletSummary report;

    public WalletSummaryRadioListener(WalletSummary report) {
        this.report = report;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        report.searchButton.performClick();
    }
}
