package com.fennotro;

import android.widget.EditText;

import com.fennotro.data.AppUtils;

import java.util.HashMap;

/**
 * Static helpers that read form fields and put their values into request maps.
 */
public abstract class InputUtils {

    /**
     * Stores the trimmed text as it is, without AppUtils.encryptString.
     */
    public static void putText(EditText editText, HashMap map, String s) {
        map.put(s, editText.getText().toString().trim());
    }

    public static boolean editTextEquals(EditText editText, String s) {
        return editText.getText().toString().trim().equals(s);
    }

    public static void putTrimmedText(EditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

    public static void putTrimmedInput(EditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

    /**
     * Compares against the plain decimal form of value, so 1 matches "1" but not "01".
     */
    public static boolean isIntString(int value, String s) {
        return s.equals(Integer.valueOf(value).toString());
    }
}
