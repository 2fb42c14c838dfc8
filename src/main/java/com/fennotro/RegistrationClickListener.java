/*
 * Click listener for the Registration screen. kind 0 opens WebViewActivity with the
 * terms-and-conditions title and AppConfig's URL. kind 1 opens the account-type dropdown. Any
 * other kind shows a DatePickerDialog set to the date already in birthDateInput, or to today when
 * the field is empty, and the picked date goes to a DateSetHandler.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RegistrationClickListener implements View.OnClickListener {
    public final int kind;
    public final Registration activity;

    public RegistrationClickListener(Registration registration, int i) {
        this.kind = i;
        this.activity = registration;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        switch (i) {
            case 0:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.termsAndConditionsUrl);
                activity.startActivity(intent);
                return;
            case 1:
                activity.accountTypeInput.showDropDown();
                return;
            default:
                int defaultRequest = Registration.defaultRequest;
                Calendar instance = Calendar.getInstance();
                // Only a non-empty field is parsed, using dd/MM/yyyy. SimpleDateFormat is lenient
                // by default, so "32/01/1990" rolls over to 1 February 1990.
                if (!FormHelper.textEquals(activity.birthDateInput, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(activity.birthDateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        // When parsing fails, the picker starts at whatever date
                        // FormHelper.onDateParseError returns.
                        date = FormHelper.onDateParseError(e);
                    }
                    instance.setTime(date);
                }
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH counts from
                // zero, as DatePickerDialog expects, so "05/08/1990" gives 1990, 7 and 5.
                int year = instance.get(1);
                int month = instance.get(2);
                int day = instance.get(5);
                // DateSetHandler is the dialog's OnDateSetListener and receives the date the user
                // confirms.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DateSetHandler(activity, 0), year, month, day);
                FormHelper.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                return;
        }
    }
}
