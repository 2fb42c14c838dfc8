/*
 * One class serves several unrelated callback roles, chosen by the constructor that built it and
 * recorded in kind. As a Firebase Task listener it routes the phone sign-in result of
 * VerifyFirebaseMobileOTP. As a CompletableObserver it forwards events to a wrapped observer, and
 * as a node visitor it appends spacing to a StringBuilder. With kind 2 its toString prints
 * key-value pairs. Each role casts target to the type it expects, so a handler must only be used
 * in the role its constructor set up.
 */
package com.fennotro.settings;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.nodes.w;
import org.jsoup.select.v;

public final class OtpCompletionHandler implements OnCompleteListener, com.theartofdev.edmodo.cropper.o, CompletableObserver, v {
    public final int kind;
    public final Object target;

    /**
     * Kind 4 holds an empty ConcurrentHashMap with initial capacity 16; none of the methods here
     * cast target to a map.
     */
    public OtpCompletionHandler() {
        this.kind = 4;
        this.target = new ConcurrentHashMap(16);
    }

    public OtpCompletionHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(int i, org.jsoup.nodes.p node) {
        StringBuilder sb = (StringBuilder) this.target;
        if (node instanceof w) {
            org.jsoup.nodes.k.M(sb, (w) node);
        } else if (node instanceof org.jsoup.nodes.k) {
            org.jsoup.nodes.k element = (org.jsoup.nodes.k) node;
            // A space is appended only if the builder already has text, the element has bit 4 set
            // in d_3.d or passes its u("br") check, and w.N(sb) is false, so a space never starts
            // the text.
            if (sb.length() > 0 && ((element.d_3.d & 4) != 0 || element.u("br")) && !w.N(sb)) {
                sb.append(' ');
            }
        }
    }

    @Override
    public final void c(int i, org.jsoup.nodes.p node) {
        StringBuilder sb = (StringBuilder) this.target;
        if (node instanceof org.jsoup.nodes.k) {
            org.jsoup.nodes.k element = (org.jsoup.nodes.k) node;
            org.jsoup.nodes.p nextNode = node.w();
            // After an element, a space is added only when the element has bit 4 set and the next
            // node is a w or a k without that bit; any other next node, including null, adds
            // nothing.
            if ((element.d_3.d & 4) == 0) {
                return;
            }
            if (!(nextNode instanceof w)) {
                if (!(nextNode instanceof org.jsoup.nodes.k)) {
                    return;
                }
                if ((((org.jsoup.nodes.k) nextNode).d_3.d & 4) != 0) {
                    return;
                }
            }
            if (!w.N(sb)) {
                sb.append(' ');
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        VerifyFirebaseMobileOTP activity = (VerifyFirebaseMobileOTP) this.target;
        // Success opens EmailVerification with the mobile number and finishes this screen so Back
        // does not return to it. A wrong code only shows a toast and leaves the user on the screen
        // to retry. Any other failure goes to AppUtils.showFailure.
        if (task.isSuccessful()) {
            Intent intent = new Intent(activity, EmailVerification.class);
            intent.putExtra("MobileNumber", activity.mobileNumber);
            activity.startActivity(intent);
            activity.finish();
            return;
        } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_code));
            return;
        } else {
            AppUtils.showFailure(activity, task.getException());
            return;
        }
    }

    @Override
    public final void onComplete() {
        ((CompletableObserver) this.target).onComplete();
    }

    /**
     * Errors are passed on as onComplete, so the wrapped observer finishes normally and never
     * receives the Throwable.
     */
    @Override
    public final void onError(Throwable th) {
        ((CompletableObserver) this.target).onComplete();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        ((CompletableObserver) this.target).onSubscribe(disposable);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                StringBuilder sb = new StringBuilder();
                String[] pairs = (String[]) this.target;
                // The loop runs length/2 times, so an odd trailing key is dropped:
                // {"A","1","B","2","C"} prints "A: 1\nB: 2\n". The bound checks inside it always
                // pass.
                for (int i = 0; i < pairs.length / 2; i++) {
                    int keyIndex = i * 2;
                    sb.append(keyIndex >= 0 && keyIndex < pairs.length ? pairs[keyIndex] : null);
                    sb.append(": ");
                    int valueIndex = keyIndex + 1;
                    sb.append(valueIndex >= 0 && valueIndex < pairs.length ? pairs[valueIndex] : null);
                    sb.append("\n");
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * The holder's value must be an ArrayList of strings, which ResultHolder(int) creates for any
     * argument but 5. Its contents are copied into the array here, so items added to the list
     * later are not printed.
     */
    public OtpCompletionHandler(ResultHolder resultHolder) {
        this.kind = 2;
        ArrayList arrayList = (ArrayList) resultHolder.value;
        this.target = (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * The operator argument is not kept; only the observer is stored as target.
     */
    public OtpCompletionHandler(io.reactivex.internal.operators.completable.d operator, CompletableObserver observer) {
        this.kind = 3;
        this.target = observer;
    }
}
