/*
 * Groups many small callback implementations in one class, and the int kind selects the behaviour
 * where it varies. Most callbacks ignore their value or only log it. kind 18 sends an RxJava error
 * to the global handler, and every dialog click dismisses the dialog. It also provides two static
 * okio helpers and a shape method that returns a centred circle.
 */
package com.fennotro;

import android.graphics.Path;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import okio.ByteString;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import org.slf4j.ILoggerFactory;
import org.slf4j.helpers.NOPLogger;

public final class CallbackDispatcher implements AbstractDialog.OnClickListener, OnFailureListener, OnCompleteListener, OnSuccessListener, com.android.volley.j, io.github.florent37.shapeofview.manager.a, io.reactivex.functions.Consumer, ILoggerFactory {
    public final int kind;

    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    /**
     * Clamps the requested size into the range [4096, 1048576]. For example, 100 gives 4096, 65536
     * stays 65536, and 2,000,000 gives 1048576.
     */
    public static io.grpc.okhttp.w createBuffer(int i) {
        return new io.grpc.okhttp.w(new okio.Buffer(), Math.min(1048576, Math.max(4096, i)));
    }

    /**
     * Writes str as UTF-8 into a new okio Buffer, then passes that buffer together with z to
     * okio.internal.c.d.
     */
    public static okio.Source toSource(String str, boolean z) {
        ByteString byteString = okio.internal.c.a_4;
        okio.Buffer buffer = new okio.Buffer();
        buffer.writeUtf8(str);
        return okio.internal.c.d(buffer, z);
    }

    private void discardValue(Object obj) {
    }

    @Override // io.github.florent37.shapeofview.manager.a
    public Path a(int i, int i2) {
        Path path = new Path();
        float f = i;
        float f2 = i2;
        path.addCircle(f / 2.0f, f2 / 2.0f, Math.min(f / 2.0f, f2 / 2.0f), Path.Direction.CW);
        return path;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // kind 17 discards its value, which matches toString's "EmptyConsumer". kind 18 expects a
        // Throwable and wraps it in OnErrorNotImplementedException before handing it to
        // RxJavaPlugins.onError.
        switch (this.kind) {
            case 17:
                return;
            case 18:
                Throwable throwable = (Throwable) obj;
                RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
                return;
            default:
                // Any other kind casts to io.reactivex.disposables.Disposable, so a value of another
                // type throws ClassCastException here.
                discardValue((io.reactivex.disposables.Disposable) obj);
                return;
        }
    }

    @Override // org.slf4j.ILoggerFactory
    public NOPLogger getLogger(String str) {
        return NOPLogger.NOP_LOGGER;
    }

    @Override // com.android.volley.j
    public void i(VolleyError volleyError) {
    }

    @Override // dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Every kind, including the default, only calls dialog.dismiss().
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 12:
                dialog.dismiss();
                return;
            case 13:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // kinds 4 and 8 return at once. Every other kind only calls isSuccessful() on the finished
        // task.
        switch (this.kind) {
            case 4:
            case 8:
                return;
            default:
                task.isSuccessful();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exception) {
        // Every kind, including 3, prints the exception's stack trace and does nothing else.
        switch (this.kind) {
            case 3:
                exception.printStackTrace();
                return;
            default:
                exception.printStackTrace();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // Every kind casts the result to Void, so null passes and any other non-null object throws
        // ClassCastException.
        switch (this.kind) {
            case 6:
                discardValue((Void) obj);
                return;
            default:
                discardValue((Void) obj);
                return;
        }
    }

    private void discardTask(Task task) {
    }

    private void discardTaskResult(Task task) {
    }

    @Override
    public String toString() {
        // Only kind 17 gets a custom name. Every other kind uses Object.toString().
        switch (this.kind) {
            case 17:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
