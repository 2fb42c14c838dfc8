// Stand-in for AnyChart's Tooltip (not served), under the short name the app uses: the JavaScript
// expression b that names the tooltip.
package com.anychart.core.ui;

public class a extends androidx.core.app.w {
    public a(String jsBase) {
        b = jsBase;
    }
}
