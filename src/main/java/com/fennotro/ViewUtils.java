/*
 * Static helpers that compare a field's trimmed text with a string, or put that trimmed text,
 * encrypted, into a request map under the given key; the date fallback is handed to ViewUtils2.
 */
package com.fennotro;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * Static helpers for form fields: comparisons on trimmed text and encrypted request values.
 */
public abstract class ViewUtils {

    /**
     * Trimming first means " 12 " matches "12".
     */
    public static boolean editTextEquals(EditText editText, String s) {
        return editText.getText().toString().trim().equals(s);
    }

    public static void putTrimmedText(EditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

    /**
     * Does the same as putTrimmedText, but is typed for TextInputEditText.
     */
    public static void putTrimmedInput(TextInputEditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

    /**
     * value 7 matches "7" but not "07" or " 7".
     */
    public static boolean isIntString(int value, String s) {
        return s.equals(Integer.valueOf(value).toString());
    }

    public static boolean viewTextEquals(android.widget.TextView textView, String s) {
        return textView.getText().toString().trim().equals(s);
    }

    /**
     * Prints the parse failure and falls back to the current time.
     */
    public static Date dateOrNow(ParseException e) {
        return ViewUtils2.dateOrNow(e);
    }
}
