// Stand-in for PayU CheckoutPro's ui Utils (not served): the number helpers its views call.
package com.payu.ui.model.utils;

import java.util.Locale;

public class Utils {
    /** True for a non-empty string of digits only. */
    public static boolean isValidNumberFormat(String value) {
        return value != null && !value.isEmpty() && value.matches("\\d+");
    }

    /** An amount with two decimals ("1500.5" shows as "1500.50"); null counts as zero. */
    public static String getFormattedAmountValue(Double amount) {
        return String.format(Locale.US, "%.2f", amount == null ? 0.0 : amount);
    }
}
