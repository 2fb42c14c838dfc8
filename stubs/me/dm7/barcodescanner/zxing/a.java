// Stand-in for the dm7 barcode scanner's ZXingScannerView.ResultHandler (not served), under the
// short name the app uses; the app handles results in its own runnable, so it declares nothing.
package me.dm7.barcodescanner.zxing;

public interface a {
}
