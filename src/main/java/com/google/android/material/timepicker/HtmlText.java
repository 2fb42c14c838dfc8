/*
 * Parses an HTML string into a Spanned on every API level. From N on, it calls the flag-taking
 * overloads with FROM_HTML_MODE_LEGACY; below N, it calls the older overloads, which take no
 * flags.
 */
package com.google.android.material.timepicker;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for TextViews, with the flag that newer platforms ask for.
 */
public class HtmlText {

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The null tag handler leaves tags the parser does not know to its default handling.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        }
        return Html.fromHtml(html, imageGetter, null);
    }
}
