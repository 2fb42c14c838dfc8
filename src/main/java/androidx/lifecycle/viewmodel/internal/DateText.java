package androidx.lifecycle.viewmodel.internal;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helper of the date pickers and report date listeners.
 */
public final class DateText {

    /**
     * The date written in the given SimpleDateFormat pattern, e.g. "dd/MM/yyyy".
     */
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
