/*
 * Bundles many unrelated callback roles into one class. These include a Volley request-queue
 * singleton, Reed-Solomon codeword correction, a ContentInfo builder, Glide stream encoding and
 * model loaders, and camera, dialog and OTP callbacks. It also handles Firebase task results and
 * decrypted server status codes. Each constructor fixes type and delegate, and most methods cast
 * delegate to the object their role expects, so only the methods matching how an instance was
 * built run without a ClassCastException. onComplete, f and q serve several roles and branch on
 * type to choose the cast. Only getInstance assigns the static fields, keeping one instance whose
 * delegate is the request queue.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.x0;
import androidx.appcompat.widget.ApiRequest;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity1;
import com.fennotro.MobileNumberVerified;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.profile.CameraListener;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import in.pay1wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class MultiRoleHandler implements androidx.appcompat.app.c, androidx.appcompat.view.menu.l, androidx.core.view.c, com.bumptech.glide.util.pool.a, com.bumptech.glide.load.model.t, com.bumptech.glide.load.a, OnCompleteListener, Continuation, AbstractDialog.OnClickListener, OnFailureListener, com.mukesh.OnOtpCompletionListener, com.android.volley.k, com.otaliastudios.cameraview.FileCallback {
    // Selects which of the implemented roles this instance serves
    public final int type;
    // Role-specific backing object
    public Object delegate;

    /**
     * Leaves delegate null, which getInstance relies on so that getVolleyQueue builds a fresh
     * queue.
     */
    public MultiRoleHandler(int type, boolean flag) {
        this.type = type;
    }

    public static Context appContext;
    public static MultiRoleHandler instance;

    /**
     * Synchronized so two threads can't both see null and build two queues. Later calls return the
     * first instance and ignore the context they pass.
     */
    public static synchronized MultiRoleHandler getInstance(Context context) {
        if (instance == null) {
            MultiRoleHandler handler = new MultiRoleHandler(0, false);
            // appContext must be set before getVolleyQueue, which reads it. In the reverse order
            // the first call would dereference a null context.
            appContext = context;
            handler.delegate = handler.getVolleyQueue();
            instance = handler;
        }
        return instance;
    }

    /**
     * Builds the queue on the first call and returns the same one afterwards. Only the application
     * context reaches the cache, whose directory is volley under the cache dir.
     */
    public RequestQueue getVolleyQueue() {
        if (((RequestQueue) this.delegate) == null) {
            Context applicationContext = appContext.getApplicationContext();
            BasicNetwork delivery = new BasicNetwork(new HurlStack());
            Context applicationContext2 = applicationContext.getApplicationContext();
            // The supplier defers resolving the cache directory until the cache asks for it.
            DiskBasedCache.FileSupplier cacheHolder = () -> new File(applicationContext2.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheHolder), delivery);
            // start() flags and interrupts any running dispatchers before fresh ones start, so two
            // sets never serve the same queues; one network dispatcher is started for every slot.
            queue.start();
            this.delegate = queue;
        }
        return (RequestQueue) this.delegate;
    }

    // Reed-Solomon correction over all codewords (mode 0) or over the odd/even interleaved half
    public void correctErrors(int start, int dataCodewords, int ecCodewords, int mode, byte[] codewordBytes) throws ChecksumException {
        int divisor;
        // Example: 10 data and 10 EC codewords in mode 1 give divisor 2 and a 10-slot array. The
        // even offsets 0, 2 … 18 land in slots 0–9, mode 2 takes the odd offsets instead, and
        // decode is told there are 5 EC symbols.
        int codewords = dataCodewords + ecCodewords;
        if (mode == 0) {
            divisor = 1;
        } else {
            divisor = 2;
        }
        int[] codewordsInts = new int[codewords / divisor];
        for (int index = 0; index < codewords; index++) {
            if ((mode == 0) || index % 2 == mode - 1) {
                // Masking with 255 turns signed bytes into 0–255, so values above 127 don't go
                // negative.
                codewordsInts[index / divisor] = codewordBytes[start + index] & 255;
            }
        }
        try {
            ((com.google.zxing.common.reedsolomon.ReedSolomonDecoder) this.delegate).decode(codewordsInts, ecCodewords / divisor);
            // Only data positions are written back. EC codewords and positions of the other parity
            // keep their original bytes.
            for (int index = 0; index < dataCodewords; index++) {
                if ((mode == 0) || index % 2 == mode - 1) {
                    codewordBytes[start + index] = (byte) codewordsInts[index / divisor];
                }
            }
        } catch (ReedSolomonException unused) {
            // A decode failure becomes the checksum exception, so callers handle a single error
            // type.
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * This setter, c, setExtras and build are for type 5 instances, whose delegate is the
     * ContentInfo.Builder made from ClipData.
     */
    @Override
    public final void b(Uri uri) {
        ((ContentInfo.Builder) this.delegate).setLinkUri(uri);
    }

    @Override
    public final androidx.core.view.f build() {
        // Finishes the platform ContentInfo and wraps it twice to match the declared return type.
        return new androidx.core.view.f(new com.airbnb.lottie.network.b(((ContentInfo.Builder) this.delegate).build()));
    }

    @Override
    public final void c(int flags) {
        ((ContentInfo.Builder) this.delegate).setFlags(flags);
    }

    /**
     * Types 15 and 19 get their role objects. Every other value gets an empty HashMap as delegate.
     */
    public MultiRoleHandler(int type) {
        this.type = type;
        switch (type) {
            case 15:
                this.delegate = new com.bumptech.glide.load.model.a0(7);
                return;
            case 19:
                // correctErrors casts delegate to this decoder, so it runs on instances built with
                // type 19.
                this.delegate = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
                return;
            default:
                this.delegate = new HashMap();
                return;
        }
    }

    public MultiRoleHandler(Context context) {
        this.type = 14;
        this.delegate = new com.bumptech.glide.load.engine.cache.c(context, 0);
    }

    public MultiRoleHandler(View view) {
        this.type = 6;
        // From API 30 the helper is built around the view and also keeps it in field c. Older
        // releases use a different helper, and both branches report type 6.
        if (Build.VERSION.SDK_INT >= 30) {
            androidx.core.view.d0 controller = new androidx.core.view.d0(view, 5);
            controller.c = view;
            this.delegate = controller;
        } else {
            this.delegate = new androidx.appcompat.app.a0(view, 5);
        }
    }

    public MultiRoleHandler(WindowInsetsController insetsController) {
        this.type = 6;
        // No view is available here, so the insets controller itself is stored into field d.
        androidx.core.view.d0 controller = new androidx.core.view.d0(null, 5);
        controller.d = insetsController;
        this.delegate = controller;
    }

    public MultiRoleHandler(TextView textView) {
        this.type = 9;
        this.delegate = new androidx.emoji2.viewsintegration.g(textView);
    }

    public MultiRoleHandler(ClipData clip, int source) {
        this.type = 5;
        this.delegate = new ContentInfo.Builder(clip, source);
    }

    @Override
    public final Object create() {
        // The delegate must be an ApiRequest whose fields a through g hold the seven engine parts,
        // passed in that order.
        ApiRequest holder = (ApiRequest) this.delegate;
        return new com.bumptech.glide.load.engine.q((com.bumptech.glide.load.engine.executor.e) holder.a, (com.bumptech.glide.load.engine.executor.e) holder.b, (com.bumptech.glide.load.engine.executor.e) holder.c, (com.bumptech.glide.load.engine.executor.e) holder.d, (com.bumptech.glide.load.engine.m) holder.e, (com.bumptech.glide.load.engine.m) holder.f, (com.google.common.reflect.x) holder.g);
    }

    @Override
    public final void onFileReady(File file) {
        CameraListener cameraListener = (CameraListener) this.delegate;
        // The intent only carries the result back to the caller; the photo path goes in the
        // file_path extra.
        Intent intent = new Intent((PhotoCameraActivity) cameraListener.activity, Profile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((PhotoCameraActivity) cameraListener.activity).setResult(Activity.RESULT_OK, intent);
        ((PhotoCameraActivity) cameraListener.activity).finish();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The delegate must be the EnterPIN screen, which both launches settings and shows the
        // fallback toast.
        EnterPIN enterPIN = (EnterPIN) this.delegate;
        dialog.dismiss();
        try {
            // API 30 and later opens biometric enrollment, 28–29 opens fingerprint enrollment, and
            // older releases open the general security settings.
            Intent intent = Build.VERSION.SDK_INT >= 30 ? new Intent("android.settings.BIOMETRIC_ENROLL") : Build.VERSION.SDK_INT >= 28 ? new Intent("android.settings.FINGERPRINT_ENROLL") : new Intent("android.settings.SECURITY_SETTINGS");
            if (Build.VERSION.SDK_INT >= 30) {
                intent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 32783);
            }
            enterPIN.startActivityForResult(intent, 1234);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(enterPIN, enterPIN.getResources().getString(R.string.unable_to_open_settings));
        }
    }

    @Override
    public final void onOtpCompleted(String otp) {
        UserRegVerifyOTP userRegVerifyOTP = (UserRegVerifyOTP) this.delegate;
        int i = UserRegVerifyOTP.DEFAULT_CODE;
        // Completing the OTP field starts verification at once, with no separate submit step.
        userRegVerifyOTP.verifyOtp();
    }

    @Override
    public boolean k(Object obj, File file, com.bumptech.glide.load.g options) {
        InputStream inputStream = (InputStream) obj;
        com.bumptech.glide.load.engine.bitmap_recycle.f arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.f) this.delegate;
        // A 65536-byte request to the pool; the buffer is passed back through h in finally on
        // every path.
        byte[] buffer = (byte[]) arrayPool.d(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 only at end of stream. A zero-length read loops again.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try makes a close failure count as failure. The close in finally
            // covers the exception path.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when debug logging is enabled for the tag, and are
            // otherwise silent. The caller just sees false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
            arrayPool.h(buffer);
        }
        return success;
    }

    public final void scaleImage(float scaleFactor, float focusX, float focusY) {
        com.github.chrisbanes.photoview.o attacher = (com.github.chrisbanes.photoview.o) this.delegate;
        // Zooming in applies only while attacher.d() is below attacher.e, but a factor below 1
        // always applies. For example, 1.25 is ignored once d() reaches e, while 0.8 still
        // shrinks.
        if (attacher.d() < attacher.e || scaleFactor < 1.0f) {
            // The scale is posted onto matrix m around the focus point, and a() runs after the
            // matrix changes.
            attacher.m.postScale(scaleFactor, scaleFactor, focusX, focusY);
            attacher.a();
        }
    }

    /**
     * General constructor for roles whose delegate is handed in directly, such as a latch or an
     * activity.
     */
    public MultiRoleHandler(Object delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.type) {
            case 20:
                ((CountDownLatch) this.delegate).countDown();
                return;
            case 22:
                CustomerVerifyMobileOTP customerVerifyMobileOTP = (CustomerVerifyMobileOTP) this.delegate;
                if (task.isSuccessful()) {
                    Intent intent = new Intent(customerVerifyMobileOTP, MobileNumberVerified.class);
                    intent.putExtra("MobileNumber", customerVerifyMobileOTP.mobileNumber);
                    intent.putExtra("ReferCode", customerVerifyMobileOTP.referCode);
                    customerVerifyMobileOTP.startActivity(intent);
                    // finish drops the OTP screen, so Back can't return to it.
                    customerVerifyMobileOTP.finish();
                    return;
                }
                // An invalid credential shows the invalid-code message; any other failure shows its
                // own message.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    AppUtils.showToast(customerVerifyMobileOTP, customerVerifyMobileOTP.getResources().getString(R.string.invalid_code));
                    return;
                }
                AppUtils.showFailure(customerVerifyMobileOTP, task.getException());
                return;
            // Every type other than 20 and 22 lands here and needs a VerifyLoginOTP delegate.
            default:
                VerifyLoginOTP verifyLoginOTP = (VerifyLoginOTP) this.delegate;
                if (task.isSuccessful()) {
                    // Credentials are stored only once sign-in has succeeded.
                    AppUtils.saveLoginCredentials(verifyLoginOTP, verifyLoginOTP.mobileNumber, verifyLoginOTP.password);
                    new androidx.appcompat.view.f(Boolean.TRUE, Boolean.FALSE).g(verifyLoginOTP, verifyLoginOTP);
                    return;
                } else {
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        AppUtils.showToast(verifyLoginOTP, verifyLoginOTP.getResources().getString(R.string.invalid_code));
                        return;
                    }
                    AppUtils.showFailure(verifyLoginOTP, task.getException());
                    return;
                }
        }
    }

    @Override
    public final void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.delegate).setExtras(bundle);
    }

    @Override
    public final Object then(Task task) {
        com.otaliastudios.cameraview.engine.orchestrator.b job = (com.otaliastudios.cameraview.engine.orchestrator.b) this.delegate;
        // Copies job.c into job.f.e when the task succeeded or job.e is set. The task is returned
        // unchanged either way, so the chain continues.
        if (task.isSuccessful() || job.e) {
            job.f.e = job.c;
            return task;
        }
        return task;
    }

    @Override
    public final void f(Object obj) {
        switch (this.type) {
            case 27:
                // Type 27 passes the raw response, trimmed of surrounding whitespace, to the
                // listener held in d_3.
                String result = (String) obj;
                ((ApiRequestListener) ((com.google.common.reflect.x) this.delegate).d_3).onResult(result.trim());
                return;
            default:
                String response = (String) obj;
                AppCompatActivity activity = (AppCompatActivity) ((com.google.common.reflect.x) this.delegate).b_3;
                String decryptString = AppUtils.decryptString(response);
                // A null decryption result ends handling with no message.
                if (decryptString != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(decryptString);
                        // Codes are compared as text built from integers, so -4 matches "-4".
                        // Status 1 and unlisted codes fall through with nothing done here.
                        String string = jSONObject.getString("status");
                        // Negative status codes report request, session or account problems
                        if (string.equals(Integer.valueOf(-1).toString()) || string.equals(Integer.valueOf(-6).toString())) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_request));
                        } else if (string.equals(Integer.toString(-2))) {
                            AppUtils.showToast(activity, jSONObject.getString("message"));
                        } else if (string.equals(Integer.toString(-3))) {
                            // -3 opens PIN entry on top of the current screen without finishing
                            // it.
                            activity.startActivity(new Intent(activity, EnterPIN.class));
                        } else if (string.equals(Integer.toString(-4))) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_password));
                            // Codes -4 and -5 show their toast first, then log out.
                            AppUtils.logout(activity);
                        } else if (string.equals(Integer.toString(-5))) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.your_account_has_been_deactivated));
                            AppUtils.logout(activity);
                        } else if (string.equals(Integer.toString(-7))) {
                            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_method));
                        } else {
                            if (string.equals(Integer.toString(-10))) {
                                // -10 logs out with no message at all.
                                AppUtils.logout(activity);
                            }
                        }
                    } catch (Exception e) {
                        // Bad JSON or a missing status field is only printed, and the user sees
                        // nothing.
                        e.printStackTrace();
                    }
                }
                return;
        }
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.n menu, MenuItem menuItem) {
        // Returning false reports the item as not handled here.
        return false;
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.n menu) {
        x0 actionBar = (x0) this.delegate;
        Window.Callback callback = actionBar.b;
        // If the overflow menu is showing, the change is reported as the panel closing. Otherwise
        // the panel opens only when onPreparePanel agrees. Both calls use feature id 108.
        if (actionBar.a.a_4.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final com.bumptech.glide.load.model.s q(com.bumptech.glide.load.model.y factory) {
        switch (this.type) {
            case 15:
                // Type 15 wraps its a0 delegate. Every other type treats delegate as Resources and
                // pairs it with the loader that factory.b returns for Uri to InputStream.
                return new com.bumptech.glide.load.model.c((com.bumptech.glide.load.model.a0) this.delegate, 1);
            default:
                return new com.bumptech.glide.load.model.b((Resources) this.delegate, factory.b(Uri.class, InputStream.class));
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        LoginActivity1 loginActivity1 = (LoginActivity1) this.delegate;
        // exc is expected to be an ApiException. Status 6 starts its resolution with request code
        // 100, 8502 shows the GPS toast, and any other code is ignored.
        int statusCode = ((ApiException) exc).getStatusCode();
        if (statusCode != 6) {
            if (statusCode != 8502) {
                return;
            }
            AppUtils.showToast(loginActivity1, loginActivity1.getResources().getString(R.string.gps_not_enabled));
        } else {
            try {
                ((ResolvableApiException) exc).startResolutionForResult(loginActivity1, 100);
            } catch (IntentSender.SendIntentException unused) {
                // If the resolution intent can't be sent, a toast replaces the settings prompt.
                AppUtils.showToast(loginActivity1, loginActivity1.getResources().getString(R.string.unable_to_execute_request));
            }
        }
    }
}
