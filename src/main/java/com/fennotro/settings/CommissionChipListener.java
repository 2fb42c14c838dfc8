/*
 * Filters the commission list whenever the checked chip in a ChipGroup changes. The chip's text is
 * matched against each entry's serviceType in the owning MyCommission. A new MultiViewAdapter over
 * the matches is then set on its commissionList, with emptyView shown when nothing matches.
 */
package com.fennotro.settings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.reports.MultiViewAdapter;

import java.util.ArrayList;

public final class CommissionChipListener implements ChipGroup.OnCheckedChangeListener {
    public final MyCommission commission;

    public CommissionChipListener(MyCommission commission) {
        this.commission = commission;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        Chip chip = (Chip) group.findViewById(checkedId);
        // With no chip checked the id is View.NO_ID, findViewById returns null and the list is
        // left as it was.
        if (chip != null) {
            String serviceType = chip.getText().toString();
            final int DEFAULT_VALUE = MyCommission.DEFAULT_VALUE;
            ArrayList<Commission> newCommission = new ArrayList<>();
            // A chip with empty text shows every entry, and the adapter gets the shared
            // commissions list itself rather than a copy.
            if (serviceType.equals("")) {
                newCommission = commission.commissions;
            } else {
                for (Commission commission1 : commission.commissions) {
                    // The match is exact and case-sensitive, so a chip reading Mobile keeps only
                    // entries whose serviceType is Mobile.
                    if (commission1.serviceType.equals(serviceType)) {
                        newCommission.add(commission1);
                    }
                }
            }
            MultiViewAdapter adapter = new MultiViewAdapter(commission, commission, newCommission);
            commission.commissionList.setAdapter(adapter);
            commission.commissionList.setEmptyView(commission.emptyView);
        }
    }
}
