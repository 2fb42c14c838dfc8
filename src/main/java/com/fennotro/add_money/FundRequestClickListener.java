/*
 * Opens one of the fund request form's three dropdowns, or, for any other action value, a date
 * picker that starts at the date already typed; each listener is bound to one action at
 * construction.
 */
package com.fennotro.add_money;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.DateSetHandler;
import com.fennotro.ViewUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FundRequestClickListener implements View.OnClickListener {
    public final int action;
    public final FundRequest request;

    public FundRequestClickListener(FundRequest request, int action) {
        this.action = action;
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Actions 0 to 2 only open a dropdown, and every other value, not only 3, opens the
            // date picker.
            case 0 -> request.bankDropdown.showDropDown();
            case 1 -> request.toBankDropdown.showDropDown();
            case 2 -> request.paymentModeDropdown.showDropDown();
            default -> { // case 3
                int REQUEST_CODE = FundRequest.REQUEST_CODE;
                final Calendar cldr = Calendar.getInstance();
                // start from the date already entered, if any
                if (!ViewUtils2.editTextEquals(request.dateInput, "")) {
                    Date value;
                    try {
                        // The field is read as dd/MM/yyyy. Text that fails to parse takes whatever
                        // dateOrNow returns instead.
                        value = new SimpleDateFormat("dd/MM/yyyy").parse(request.dateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        value = ViewUtils2.dateOrNow(e);
                    }
                    cldr.setTime(value);
                }
                // Calendar months count from 0 and DatePickerDialog takes the same 0-based month,
                // so the value passes through unchanged.
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(request, new DateSetHandler(request, 2), year, month, day);
                // The chosen date is delivered to the DateSetHandler built above for this form
                // with code 2.
                ViewUtils2.showDatePickerWithMaxToday(picker.getDatePicker(), picker);
            }
        }
    }
}
