/*
 * Wraps one value whose type depends on the constructor and acts as several callbacks, each
 * casting that value back to the type it needs. It can sort lists with a stored comparator or pass
 * OTP entry on to VerifyFirebaseMobileOTP.verifyOtp. It can also resume a coroutine continuation
 * from a Task, or hold a Picasso LruCache, a SparseIntArray or an ArrayList for other users.
 */
package com.fennotro.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.c0;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Result;

public final class ResultHolder implements com.mukesh.OnOtpCompletionListener, Function, OnCompleteListener {
    public final Object value;

    public ResultHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        // Sorts the given list in place with the comparator held in value and returns that same
        // list object.
        Collections.sort(list, (androidx.core.provider.b) this.value);
        return list;
    }

    @Override
    public final void onOtpCompleted(String otp) {
        VerifyFirebaseMobileOTP activity = (VerifyFirebaseMobileOTP) this.value;
        int defaultValue = VerifyFirebaseMobileOTP.DEFAULT_VALUE;
        activity.verifyOtp();
    }

    @Override
    public final void onComplete(Task task) {
        kotlinx.coroutines.l continuation = (kotlinx.coroutines.l) this.value;
        Exception e = task.getException();
        // With no exception, a cancelled task calls n(null) and a finished one resumes with its
        // result; any exception resumes the continuation with a failure wrapping it.
        if (e == null) {
            if (task.isCanceled()) {
                continuation.n(null);
                return;
            } else {
                continuation.resumeWith(task.getResult());
                return;
            }
        }
        continuation.resumeWith(kotlin.ResultKt.createFailure(e));
    }

    public ResultHolder(Context context) {
        StringBuilder builder = c0.a;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Memory cache sized to a seventh of the heap, using the large heap when the app requests it
        int cacheSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0 ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);
        // With a memory class of 192, the size is 192 × 1048576 / 7 = 28,760,941 bytes; the long
        // multiply keeps the product from overflowing int before the division.
        this.value = new com.squareup.picasso.LruCache(cacheSize);
    }

    public ResultHolder(int i) {
        // 5 selects a SparseIntArray; every other value gives an ArrayList with initial capacity
        // 20.
        switch (i) {
            case 5:
                this.value = new SparseIntArray();
                return;
            default:
                this.value = new ArrayList(20);
                return;
        }
    }
}
