// Stand-in for the dm7 barcode scanner's ZXingScannerView (not served), under the short name the
// app uses. The camera is a device, so frames come from a test: deliverPicture(bitmap) decodes a
// picture with zxing core (served), as it is or else inverted, and deliverText(text) takes a
// frame's decoded text; either way the result goes, as the scanner's own frame callback sends it,
// to the app's runnable (com.fennotro.data.TaskRunnable, result kind) on the main thread, which
// uses the handler l.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class b extends me.dm7.barcodescanner.core.a {
    private static final int RESULT_KIND = 9;
    public a l;
    public MultiFormatReader j;
    private List<BarcodeFormat> formats;

    public b(Context context) {
        super(context);
    }

    public void setResultHandler(a handler) {
        l = handler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        j = new MultiFormatReader();
        j.setHints(hints);
    }

    public Collection<BarcodeFormat> getFormats() {
        if (formats != null) return formats;
        List<BarcodeFormat> all = new ArrayList<>();
        all.add(BarcodeFormat.QR_CODE);
        all.add(BarcodeFormat.CODE_128);
        all.add(BarcodeFormat.EAN_13);
        return all;
    }

    /** Decodes a picture as a camera frame; returns false when it holds no code. */
    public boolean deliverPicture(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        MultiFormatReader reader = j != null ? j : new MultiFormatReader();
        LuminanceSource plain = new RGBLuminanceSource(width, height, pixels);
        // As the scanner does, a picture with no code as it is is read inverted (light modules on dark).
        for (LuminanceSource source : new LuminanceSource[] {plain, plain.invert()}) {
            try {
                post(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
                return true;
            } catch (NotFoundException e) {
                // no code this way
            } finally {
                reader.reset();
            }
        }
        return false;
    }

    /** Hands a frame's decoded text on as a QR code result. */
    public void deliverText(String text) {
        post(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private void post(Result result) {
        new Handler(Looper.getMainLooper()).post(new com.fennotro.data.TaskRunnable(this, result, RESULT_KIND));
    }
}
