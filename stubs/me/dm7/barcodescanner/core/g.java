// Stand-in for the dm7 barcode scanner's R.integer (not served), under the short name the app uses;
// the values live in the app's resources.
package me.dm7.barcodescanner.core;

public final class g {
    public static final int viewfinder_border_width = in.pay1wallet.R.integer.viewfinder_border_width;
    public static final int viewfinder_border_length = in.pay1wallet.R.integer.viewfinder_border_length;
}
