/*
 * Turns a date chosen in a DatePickerDialog into dd/MM/yyyy text in one of MemberCreditDebit's two
 * date fields: variant 0 writes fromDate and any other variant writes toDate. The picker's day,
 * zero-based month and year are joined into a string, parsed with a fresh SimpleDateFormat, and
 * formatted again with the same pattern before the text is set.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberCreditDebitDateListener implements DatePickerDialog.OnDateSetListener {

    public final int variant;
    public final MemberCreditDebit activity;

    public MemberCreditDebitDateListener(MemberCreditDebit activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (variant) {
            case 0: {
                // DatePicker months are zero-based
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                Date fromDate = null;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    fromDate = format.parse(date);
                } catch (ParseException e) {
                    // When parsing fails, the Date used for the field comes from
                    // ViewUtils.dateOrNow, which is given the exception.
                    fromDate = ViewUtils.dateOrNow(e);
                }

                activity.fromDate.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", fromDate));
                break;
            }
            default: {
                // Example: dayOfMonth 5 and month 0 give "5/1/" followed by the year. This still
                // parses, because SimpleDateFormat accepts one-digit day and month fields when
                // slashes separate them.
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                Date toDate = null;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    toDate = format.parse(date);
                } catch (ParseException e) {
                    toDate = ViewUtils.dateOrNow(e);
                }

                activity.toDate.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", toDate));
                break;
            }
        }
    }
}
