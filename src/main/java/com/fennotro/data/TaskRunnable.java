/*
 * A single Runnable that performs one of several small jobs, chosen by taskType when run() is
 * called. Case 0 speaks a message through the messaging service, and case 1 starts a Picasso load.
 * Cases 2 to 8 pass payload and target to reactive, coroutine and barcode-scanner calls, and every
 * other value handles a decoded QR result. Each case casts target and payload to the types it
 * needs, so the constructor arguments must match the case chosen. After a rejected QR code,
 * resumeScanning re-attaches the scanner so later results reach run() again.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.fennotro.home.QrScannerView;
import com.fennotro.home.RTToRTTransfer;
import com.fennotro.home.RetailerQRScanner;

import in.pay1wallet.R;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.z0;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 8, negatives included, falls to the
     * QR-result branch.
     */
    public final int taskType;
    /**
     * Not final because case 6 replaces it with the next queued task before re-dispatching this
     * same runnable.
     */
    public Object payload;
    public final Object target;

    public TaskRunnable(Object target, Object payload, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes the payload first and the target third, the reverse of the other constructor's order.
     */
    public TaskRunnable(Object message, int id, Object mContext, boolean b) {
        this.taskType = id;
        this.payload = message;
        this.target = mContext;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                MyFirebaseMessagingService mFMService = (MyFirebaseMessagingService) target;
                String pMessage = (String) payload;
                mFMService.textToSpeech.speak(pMessage, 0, null);
                break;
            case 1:
                // target must be a BitmapTarget and payload a string to load; the load finishes
                // asynchronously and reports to the target.
                com.squareup.picasso.Picasso.get().load((String) payload).into((BitmapTarget) target);
                break;
            case 2:
                ((io.reactivex.i) (io.reactivex.l) target).b((io.reactivex.k) payload);
                break;
            case 3:
                io.reactivex.CompletableEmitter emitter = (io.reactivex.CompletableEmitter) payload;
                // The finally block completes the emitter even when the runnable throws; the
                // exception still propagates out of run().
                try {
                    ((Runnable) target).run();
                } finally {
                    emitter.onComplete();
                }
                break;
            case 4:
                ((kotlinx.coroutines.l) target).B((z0) payload);
                break;
            case 5:
                ((kotlinx.coroutines.l) payload).B((kotlinx.coroutines.android.c) target);
                break;
            case 6: {
                // Runs queued tasks, handing back to the dispatcher after 16 tasks if it asks for it
                kotlinx.coroutines.internal.f dispatcher = (kotlinx.coroutines.internal.f) target;
                kotlinx.coroutines.x baseDispatcher = dispatcher.b;
                int i = 0;
                do {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable e) {
                        // A throwing task is passed to this call instead of escaping, so the loop
                        // goes on to the next queued task.
                        kotlinx.coroutines.e0.t(EmptyCoroutineContext.INSTANCE, e);
                    }
                    Runnable task = dispatcher.s();
                    // An empty queue ends the run here without re-dispatching.
                    if (task == null) {
                        return;
                    }
                    payload = task;
                    i++;
                } while (i < 16 || !baseDispatcher.isDispatchNeeded(dispatcher));
                // Queues this runnable again on the base dispatcher, and the next run starts from
                // the task stored in payload.
                baseDispatcher.dispatch(dispatcher, this);
                break;
            }
            case 7:
                ((kotlinx.coroutines.selects.i) payload).c((kotlinx.coroutines.selects.a) target, kotlin.Unit.INSTANCE);
                break;
            // When payload is null, setupCameraPreview receives null rather than a newly built
            // object.
            case 8:
                ((me.dm7.barcodescanner.core.b) ((androidx.core.provider.a) target).c).a
                        .setupCameraPreview((Camera) payload != null
                                ? new me.dm7.barcodescanner.core.d(((androidx.core.provider.a) target).b, (Camera) payload)
                                : null);
                break;
            default:
                me.dm7.barcodescanner.zxing.b scannerView = (me.dm7.barcodescanner.zxing.b) target;
                me.dm7.barcodescanner.zxing.a resultHandler = scannerView.l;
                // l is read and then set to null here; in this file only resumeScanning sets it
                // again, after a rejected code.
                scannerView.l = null;
                me.dm7.barcodescanner.core.c cameraThread = scannerView.b_3;
                if (cameraThread != null) {
                    cameraThread.e();
                }
                // With no handler left, the result is dropped.
                if (resultHandler != null) {
                    // Both casts are unchecked: payload must be a zxing Result and the handler a
                    // RetailerQRScanner, or a ClassCastException leaves run().
                    com.google.zxing.Result result = (com.google.zxing.Result) payload;
                    RetailerQRScanner scanner = (RetailerQRScanner) resultHandler;
                    String text = result.getText();
                    try {
                        // For non-JSON text or a missing key, the exception is printed and
                        // scanning resumes.
                        JSONObject object = new JSONObject(text);
                        String retailerId = object.getString("retailer_id");
                        String retailerName = object.getString("retailer_name");
                        String displayId = object.getString("display_id");
                        String businessName = object.getString("business_name");
                        String profileImage = object.getString("profile_image");
                        String mobileNumber = object.getString("mobile_number");
                        // This requires AppUtils.currentUser to be set.
                        if (mobileNumber.equals(AppUtils.currentUser.getMobile())) {
                            // The scanned code belongs to the current user, resume scanning
                            AppUtils.showToast(scanner, scanner.getResources().getString(R.string.please_scan_another_qr_code));
                            resumeScanning(scanner);
                        } else {
                            // The six values go back to the caller as extras on the result Intent,
                            // under names that differ from the JSON keys.
                            Intent intent = new Intent(scanner, RTToRTTransfer.class);
                            intent.putExtra("RetailerID", retailerId);
                            intent.putExtra("RetailerName", retailerName);
                            intent.putExtra("DisplayID", displayId);
                            intent.putExtra("BusinessName", businessName);
                            intent.putExtra("ProfileImage", profileImage);
                            intent.putExtra("MobileNumber", mobileNumber);
                            scanner.setResult(Activity.RESULT_OK, intent);
                            // finish() delivers the RESULT_OK intent to the activity that started
                            // the scanner for a result.
                            scanner.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resumeScanning(scanner);
                    }
                }
                break;
        }
    }

    /** Hands decode results to the scanner again and restarts its camera thread. */
    private static void resumeScanning(RetailerQRScanner scanner) {
        QrScannerView qrScannerView = scanner.scannerView;
        qrScannerView.l = scanner;
        me.dm7.barcodescanner.core.c scannerThread = qrScannerView.b_3;
        // A null thread is skipped, so only the handler is restored.
        if (scannerThread != null) {
            scannerThread.d();
        }
    }
}
