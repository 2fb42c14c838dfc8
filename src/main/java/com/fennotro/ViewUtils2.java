/*
 * Static helpers used by report and form screens. They set text and colours on views, compare
 * trimmed input, format BigDecimal values at a fixed scale with toPlainString, put encrypted
 * trimmed field values into request maps and release resources of several kinds. The methods keep
 * no shared state; several are thin wrappers that forward to another helper in this class.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.content.ContentProviderClient;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;
import com.fennotro.reports.TransactionReport;
import com.fennotro.ui.ReportsFragment;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public abstract class ViewUtils2 {
    /**
     * Colours textView from res, then returns a different colour, looked up by colorId in the
     * report's own resources, for the caller to apply elsewhere.
     */
    public static int setTextColorFromResources(Resources res, int id, TextView textView, TransactionReport report, int colorId) {
        textView.setTextColor(res.getColor(id));
        return report.getResources().getColor(colorId);
    }

  /**
   * Sets the text on one view but the colour on a second view, colorTarget. It returns the
   * report's resources so the caller can chain further lookups.
   */
  public static Resources setTextAndColor(TextView textView, String text, TransactionReport report, int colorId, TextView colorTarget) {
        textView.setText(text);
        colorTarget.setTextColor(report.getResources().getColor(colorId));
        return report.getResources();
    }

    /**
     * Throws if value is null, because equals is called on value and not on the resource string.
     */
    public static boolean stringEqualsResource(ReportsFragment fragment, int id, String value) {
        return value.equals(fragment.getResources().getString(id));
    }
    /**
     * Exact match against the decimal form: 7 matches "7" but not "07" or " 7".
     */
    public static boolean isIntString(int value, String s) {
        return s.equals(Integer.valueOf(value).toString());
    }

    public static BigDecimal stripZeros(BigDecimal bigDecimal) {
        // Zero at any scale, such as 0.00, becomes plain 0 with scale 0.
        if (bigDecimal.signum() == 0) return new BigDecimal(BigInteger.ZERO, 0);
        // Otherwise trailing zeros are removed: 12.500 gives 12.5, and 1200 gives 1.2E+3 with
        // scale -2.
        return bigDecimal.stripTrailingZeros();
    }

    /**
     * Fallback for a failed date parse: the trace is printed and the current moment is returned in
     * place of the parsed date.
     */
    public static Date dateOrNow(ParseException e) {
        e.printStackTrace();
        return new Date();
    }

    public static Date onDateParseError(ParseException e) {
        return dateOrNow(e);
    }
    
    /**
     * For example 12.345 at scale 2 with HALF_UP shows "12.35". RoundingMode.UNNECESSARY throws
     * ArithmeticException when digits would be lost.
     */
    public static Resources setScaledTextAndGetResources(BigDecimal bigDecimal, int scale, RoundingMode roundingMode, TextView textView, TransactionReport report) {
        textView.setText(bigDecimal.setScale(scale, roundingMode).toPlainString());
        return report.getResources();
    }

     /**
      * The max date is the current moment, taken just before the dialog opens, so future dates
      * cannot be picked.
      */
     public static void showDatePickerWithMaxToday(DatePicker datePicker, DatePickerDialog datePickerDialog) {
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
        /**
         * Trims before encrypting, so "  abc " and "abc" store the same encrypted value under key
         * s. An existing entry for s is replaced.
         */
        public static void putTrimmedText(EditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

 // Releases the resource through whichever close or release method its type offers.
 public static void closeResource(androidx.sqlite.c resource) throws Exception {
        // AutoCloseable is checked first, so a type that also matches a later branch is closed
        // here and never reaches its release method.
        if (resource instanceof AutoCloseable) {
            resource.close();
            return;
        }
        if (resource instanceof ExecutorService) {
            // An ExecutorService is handed to androidx.activity.c0.v instead of being closed
            // directly.
            androidx.activity.c0.v((ExecutorService) resource);
            return;
        }
        // TypedArray instances are pooled by the framework, so recycle returns this one to the
        // pool and it must not be read afterwards.
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
            return;
        }
        // Widening to Object lets the check and cast name a class unrelated to the declared
        // parameter type.
        if ((Object) resource instanceof MediaDrm) {
            ((MediaDrm) (Object) resource).release();
            return;
        }
        if (resource instanceof DrmManagerClient) {
            ((DrmManagerClient) resource).release();
            return;
        }
        if (resource instanceof ContentProviderClient) {
            ((ContentProviderClient) resource).release();
            return;
        }
        // Reached only when no branch matched, so an unsupported resource type fails loudly
        // instead of being left open.
        throw new IllegalArgumentException();
    }
       /**
        * Ignores surrounding whitespace in the field but not in s, so s padded with spaces never
        * matches.
        */
       public static boolean editTextEquals(EditText editText, String s) {
        return editText.getText().toString().trim().equals(s);
    }

/**
 * Same as putTrimmedText, for a TextInputEditText: trimmed, encrypted, stored under s.
 */
public static void putTrimmedInput(TextInputEditText editText, HashMap map, String s) {
        map.put(s, AppUtils.encryptString(editText.getText().toString().trim()));
    }

public static void putEditTextValue(EditText editText, HashMap map, String s) {
        putTrimmedText(editText, map, s);
    }

public static void putEditTextParam(TextInputEditText editText, HashMap map, String s) {
        putTrimmedInput(editText, map, s);
    }

public static void setScaledText(BigDecimal bigDecimal, int scale, RoundingMode roundingMode, TextView textView) {
        textView.setText(bigDecimal.setScale(scale, roundingMode).toPlainString());
    }

/**
 * Trims the view's text before comparing; s is compared as given.
 */
public static boolean viewTextEquals(TextView textView, String s) {
        return textView.getText().toString().trim().equals(s);
    }

public static boolean inputTextEquals(TextInputEditText editText, String s) {
        return editText.getText().toString().trim().equals(s);
    }

/**
 * Returns the builder's whole contents, including anything already in it. For example, "Rs " plus
 * 5 at scale 2 with suffix "/-" gives "Rs 5.00/-". The builder is modified in place.
 */
public static String appendScaledText(BigDecimal bigDecimal, int scale, RoundingMode roundingMode, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(bigDecimal.setScale(scale, roundingMode).toPlainString());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }
}
