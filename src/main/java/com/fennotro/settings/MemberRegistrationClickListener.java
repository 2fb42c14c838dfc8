/*
 * Click handler for three fields of the MemberRegistration screen, chosen by a fixed position.
 * Position 0 opens the account-type dropdown, position 1 shows a dialog listing
 * registration.packages, and any other value opens a date picker seeded from the birth-date field.
 * Each branch reads registration's fields directly and uses registration as the Context for its
 * dialogs.
 */
package com.fennotro.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennotro.DateSetHandler;
import com.fennotro.ViewUtils2;

import in.pay1wallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class MemberRegistrationClickListener implements View.OnClickListener {
    public final int position;
    public final MemberRegistration registration;

    public MemberRegistrationClickListener(MemberRegistration registration, int position) {
        this.position = position;
        this.registration = registration;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                registration.accountTypeInput.showDropDown();
                break;
            case 1: {
                int accountType = MemberRegistration.DEFAULT_VALUE;
                AlertDialog.Builder builder = new AlertDialog.Builder(registration);
                builder.setTitle(R.string.select_package);
                ListView listView = new ListView(registration);
                // Each package is rendered with simple_list_item_1, which shows the item's
                // toString text.
                ArrayAdapter adapter = new ArrayAdapter(registration, android.R.layout.simple_list_item_1, registration.packages);
                listView.setAdapter(adapter);
                builder.setView(listView);
                final Dialog dialog = builder.create();
                // Show is attempted before the item listener is attached. If showing throws, the
                // exception is printed and the listener is still set.
                try {
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                listView.setOnItemClickListener(new androidx.appcompat.app.h(registration, listView, dialog, 1));
                break;
            }
            default: {
                int accountType = MemberRegistration.DEFAULT_VALUE;
                // Starts at the current date; an empty birth-date field leaves it there.
                final Calendar myCalendar = Calendar.getInstance();
                if (!ViewUtils2.inputTextEquals(registration.birthDateInput, "")) {
                    try {
                        String date = registration.birthDateInput.getText().toString().trim();
                        // Expects day/month/four-digit year. SimpleDateFormat is lenient by
                        // default, so "31/02/2000" parses and rolls over to 2 March 2000.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        myCalendar.setTime(sdf.parse(date));
                    } catch (ParseException e) {
                        // On a parse failure, the date comes from ViewUtils2.dateOrNow instead.
                        myCalendar.setTime(ViewUtils2.dateOrNow(e));
                    }
                }
                int year = myCalendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so "05/11/1990" yields year 1990, month 10 and
                // day 5, which is the form DatePickerDialog expects.
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialogNew = new DatePickerDialog(registration, new DateSetHandler(registration, 5), year, month, day);
                // show is not called on this line; the dialog and its picker are handed to
                // ViewUtils2.showDatePickerWithMaxToday.
                ViewUtils2.showDatePickerWithMaxToday(datePickerDialogNew.getDatePicker(), datePickerDialogNew);
                break;
            }
        }
    }
}
