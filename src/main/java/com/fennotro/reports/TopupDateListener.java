/*
 * Handles a date picked in a DatePickerDialog for a WalletTopup screen. The picked day, month and
 * year become text, are parsed with SimpleDateFormat, and are written back as text into one of the
 * topup's two date fields, chosen by mode.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.ViewUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TopupDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Zero writes to fromDateField; any other value writes to toDateField.
     */
    public final int mode;
    public final WalletTopup topup;

    public TopupDateListener(WalletTopup topup, int mode) {
        this.mode = mode;
        this.topup = topup;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Date date;
        if (mode != 0) {
            try {
                // DatePicker months run from 0 to 11, hence month + 1: day 5 with month 2 gives
                // "5/3/" followed by the year, which parses as the fifth of March.
                date = (new SimpleDateFormat("dd/MM/yyyy")).parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            String toDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date);
            topup.toDateField.setText(toDate);
        } else {
            try {
                date = (new SimpleDateFormat("dd/MM/yyyy")).parse(day + "/" + (month + 1) + "/" + year);
            } catch (ParseException e) {
                date = ViewUtils2.dateOrNow(e);
            }
            String fromDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date);
            topup.fromDateField.setText(fromDate);
        }
    }
}
