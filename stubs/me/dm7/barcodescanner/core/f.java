// Stand-in for the dm7 barcode scanner's R.color (not served), under the short name the app uses;
// the colours live in the app's resources.
package me.dm7.barcodescanner.core;

public final class f {
    public static final int viewfinder_laser = in.pay1wallet.R.color.viewfinder_laser;
    public static final int viewfinder_border = in.pay1wallet.R.color.viewfinder_border;
    public static final int viewfinder_mask = in.pay1wallet.R.color.viewfinder_mask;
}
