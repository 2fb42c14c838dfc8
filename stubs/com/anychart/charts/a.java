// Stand-in for AnyChart's Cartesian chart (not served), under the short name the app uses; its
// variable name b is set by the caller.
package com.anychart.charts;

public class a extends androidx.core.app.w {
    public a(int type, boolean unused) {
    }
}
