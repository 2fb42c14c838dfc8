/*
 * Receives the date chosen in a DatePickerDialog and writes it as dd/MM/yyyy text into one field
 * of the screen passed in. The integer type given at construction picks the screen. Every branch
 * does the same parse-then-format round trip. The branches differ only in which class the target
 * is cast to and which field receives the text.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fennotro.add_money.FundRequest;
import com.fennotro.profile.Profile;
import com.fennotro.settings.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
	/**
	 * Selects the branch in onDateSet: 0 is Registration, 1 is UserRegistration, 2 is FundRequest,
	 * 3 is the target itself as an EditText, 4 is Profile, and any other value is
	 * MemberRegistration. It must match the target's class, or the cast in onDateSet throws
	 * ClassCastException.
	 */
	public final int type;

	public final KeyEvent.Callback target;

	public DateSetHandler(KeyEvent.Callback callback, int i) {
		type = i;
		target = callback;
	}

	public final void onDateSet(DatePicker view, int year, int month, int day) {
		switch (type) {
			case 0: {
				Date date;
				try {
					// DatePicker months run from 0, so one is added before parsing. Day and month
					// are not zero-padded here, and the dd and MM patterns still parse one-digit
					// values such as 5.
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					// On a ParseException the date comes from ViewUtils2.onDateParseError instead,
					// and that value is what gets formatted below.
					date = ViewUtils2.onDateParseError(e);
				}
				((Registration)target).birthDateInput.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
			case 1: {
				Date date;
				try {
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					date = ViewUtils2.onDateParseError(e);
				}
				((UserRegistration)target).birthDateInput.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
			case 2: {
				Date date;
				try {
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					date = ViewUtils2.onDateParseError(e);
				}
				((FundRequest)target).dateInput.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
			case 3: {
				Date date;
				try {
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					date = ViewUtils2.onDateParseError(e);
				}
				((EditText)target).setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
			case 4: {
				Date date;
				try {
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					date = ViewUtils2.onDateParseError(e);
				}
				((Profile)target).birthDateInput.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
			default: {
				Date date;
				try {
					date = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
				} catch (ParseException e) {
					date = ViewUtils2.onDateParseError(e);
				}
				((MemberRegistration)target).birthDateInput.setText(androidx.lifecycle.viewmodel.internal.DateText.format("dd/MM/yyyy", date));
				return;
			}
		}
	}
}
