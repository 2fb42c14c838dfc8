package com.fennotro;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.util.Date;

/**
 * Static helpers for the registration form's date field.
 */
public abstract class FormHelper {

    public static boolean textEquals(EditText editText, String s) {
        return editText.getText().toString().trim().equals(s);
    }

    /**
     * Prints the parse failure and falls back to the current time.
     */
    public static Date onDateParseError(ParseException e) {
        e.printStackTrace();
        return new Date();
    }

    /**
     * Shows the picker with today as the latest date that can be chosen.
     */
    public static void showDatePicker(DatePicker datePicker, DatePickerDialog datePickerDialog) {
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
