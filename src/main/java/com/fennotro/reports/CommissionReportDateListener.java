/*
 * Turns a date picked in a DatePickerDialog into dd/MM/yyyy text and writes it into one of two
 * date fields on the CommissionReport screen. The activity owns both fields, and this listener
 * only holds a reference to it. A type of 0 fills fromDateInput; any other value fills
 * toDateInput.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.ViewUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommissionReportDateListener implements DatePickerDialog.OnDateSetListener {

    public final int type;
    public final CommissionReport activity;

    public CommissionReportDateListener(CommissionReport activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker dp, int year, int month, int day) {
        switch (type) {
            case 0:
                Date fromDate;
                String mNewFromDate;
                try {
                    // DatePicker months are zero-based, so month + 1 is needed: day 5, month 0
                    // builds "5/1/" plus the year, which the dd/MM/yyyy pattern still parses.
                    fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                    // Formats the parsed Date back through DateText with the same dd/MM/yyyy
                    // pattern, so the text set below comes from one formatter.
                    mNewFromDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", fromDate);
                } catch (ParseException e) {
                    // If parsing fails, the Date from ViewUtils2.dateOrNow is formatted instead,
                    // so the field is still filled.
                    fromDate = ViewUtils2.dateOrNow(e);
                    mNewFromDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", fromDate);
                }
                activity.fromDateInput.setText(mNewFromDate);
                break;
            default:
                Date toDate;
                String mNewToDate;
                try {
                    toDate =
                            new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                    mNewToDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", toDate);
                } catch (ParseException e) {
                    toDate = ViewUtils2.dateOrNow(e);
                    mNewToDate = androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", toDate);
                }
                // Any type other than 0 lands here.
                activity.toDateInput.setText(mNewToDate);
        }
    }
}
