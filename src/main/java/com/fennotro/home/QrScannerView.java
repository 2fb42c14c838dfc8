/*
 * Scanner view that adds nothing to its library superclass except a constructor.
 */
package com.fennotro.home;

import android.content.Context;

public final class QrScannerView extends me.dm7.barcodescanner.zxing.b {
    public QrScannerView(Context context) {
        super(context);
    }
}
