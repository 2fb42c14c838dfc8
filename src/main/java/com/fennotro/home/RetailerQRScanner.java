/*
 * Runs a full-screen QR scanner. onCreate builds a QrScannerView, restricts it to QR codes and
 * places it in the content frame. onResume registers this activity as its result handler and
 * starts the camera work on a background handler thread, and onPause releases that state and stops
 * the thread. The scannerView field is shared by all three lifecycle methods, and onResume relies
 * on onCreate having set it.
 */
package com.fennotro.home;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import in.pay1wallet.R;

import java.util.ArrayList;
import java.util.EnumMap;

public class RetailerQRScanner extends AppCompatActivity implements me.dm7.barcodescanner.zxing.a {

    public QrScannerView scannerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrscanner);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        QrScannerView view = new QrScannerView(this);
        view.g = true;
        view.h = true;
        view.getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_laser);
        view.getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_border);
        view.getResources().getColor(me.dm7.barcodescanner.core.f.viewfinder_mask);
        view.getResources().getInteger(me.dm7.barcodescanner.core.g.viewfinder_border_width);
        view.getResources().getInteger(me.dm7.barcodescanner.core.g.viewfinder_border_length);
        view.i = 0.1F;
        Context context = view.getContext();
        view.c = new ViewfinderOverlay(context);
        // Decoder hints carry the formats the view reports at this point, and the
        // MultiFormatReader stored in j is configured with them.
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, view.getFormats());
        (view.j = new com.google.zxing.MultiFormatReader()).setHints(hints);
        scannerView = view;

        // The view's format list is replaced with QR_CODE alone.
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        me.dm7.barcodescanner.zxing.b formatView = scannerView;
        if (formatView != null) {
            formatView.setFormats(formats);
        }
        contentFrame.addView(scannerView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        me.dm7.barcodescanner.core.a view = scannerView;
        // Teardown runs only while a_4 is set, and a_4 is nulled afterwards, so a second onPause
        // without an onResume in between skips this block.
        if (view.a_4 != null) {
            view.b_3.e();
            me.dm7.barcodescanner.core.c preview = view.b_3;
            preview.a = null;
            preview.g = null;
            view.a_4.a.release();
            view.a_4 = null;
        }
        // The handler thread is quit after the release above and cleared, so the next onResume
        // creates a fresh one.
        HandlerThread handlerThread = view.e;
        if (handlerThread != null) {
            handlerThread.quit();
            view.e = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // First back-facing camera, otherwise the last camera checked
        int cameraId = -1;
        for (int index = 0; index < numberOfCameras; index++) {
            cameraId = index;
            Camera.getCameraInfo(index, cameraInfo);
            // A facing value of 0 is Camera.CameraInfo.CAMERA_FACING_BACK. With camera 0
            // front-facing and camera 1 back-facing, the loop stops at 1. With no back camera,
            // cameraId ends as the last index, and with zero cameras it stays -1.
            if (cameraInfo.facing == 0) {
                break;
            }
        }
        // A thread is created only when none exists. After onPause a new one is started, while a
        // repeated onResume reuses the current thread.
        if (scannerView.e == null) {
            me.dm7.barcodescanner.core.b cameraThread = new me.dm7.barcodescanner.core.b("CameraHandlerThread");
            cameraThread.a = scannerView;
            cameraThread.start();
            scannerView.e = cameraThread;
        }
        HandlerThread handlerThread = scannerView.e;
        // getLooper waits until the started thread has a Looper, so the post is ordered after
        // start. The posted task receives the chosen cameraId.
        new Handler(handlerThread.getLooper()).post(new androidx.core.provider.a(cameraId, 4, handlerThread));
    }
}
