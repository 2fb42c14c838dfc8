/*
 * Returns the chosen plan to the screen that opened the plans list: on a click it takes the first
 * checked chip as validity, puts a combined description and the amount into a result intent, sets
 * RESULT_OK and finishes the activity.
 */
package com.fennotro.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import com.fennotro.add_money.MultiTypeListAdapter;

public final class PlanSelectListener implements View.OnClickListener {
    public final ChipGroup chipGroup;

    public final MultiTypeListAdapter owner;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView amountView;

    public PlanSelectListener(MultiTypeListAdapter owner, ChipGroup chipGroup, TextView tvTitle, TextView tvDescription, TextView tvAmount) {
        this.owner = owner;
        this.chipGroup = chipGroup;
        this.titleView = tvTitle;
        this.subtitleView = tvDescription;
        this.amountView = tvAmount;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = (DTHPlansActivity) this.owner.host;
        String strValidity = "";
        int i = 0;
        do {

            // The loop stops at the first checked chip; if none is checked, strValidity stays
            // empty and the description gets no validity line.
            if (i >= this.chipGroup.getChildCount()) break;

            Chip chip = (Chip) this.chipGroup.getChildAt(i);

            if (chip.isChecked()) {
                strValidity = "\nValidity: " + chip.getText().toString();
                break;
            }
            i++;
        } while (true);

        Intent intent = new Intent((DTHPlansActivity) this.owner.context, Service.class);
        // With title Basic, subtitle 100 channels and a checked chip 1 Month, the extra reads
        // Basic, newline, 100 channels, newline, Validity: 1 Month.
        intent.putExtra("Description", titleView.getText().toString().trim() + "\n" + subtitleView.getText().toString().trim() + strValidity);
        intent.putExtra("Amount", (this.amountView).getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
