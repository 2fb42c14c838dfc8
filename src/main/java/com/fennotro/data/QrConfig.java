package com.fennotro.data;

/**
 * Shared settings of the payment QR drawn by RetailerQRView: size, content, error correction
 * level and margin.
 */
public class QrConfig {
    public static QrConfig instance;

    public int height, width, margin;
    public Object content;
    public Object errorCorrectionLevel;
}
