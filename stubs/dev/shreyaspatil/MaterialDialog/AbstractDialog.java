// Stand-in for MaterialDialog-Android's AbstractDialog (not served): a title, a message and a
// positive and a negative button (text, icon, listener), shown through a plain android AlertDialog.
package dev.shreyaspatil.MaterialDialog;

import android.app.Activity;
import android.app.AlertDialog;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public abstract class AbstractDialog implements DialogInterface {
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = -1;
    public static final int NO_ICON = -111;

    protected final Activity mActivity;
    protected final String title;
    protected final String message;
    protected final boolean mCancelable;
    protected final String positiveText, negativeText;
    protected final int positiveIcon, negativeIcon;
    protected final OnClickListener positiveListener, negativeListener;
    protected AlertDialog mDialog;

    protected AbstractDialog(Activity activity, String title, String message, boolean cancelable,
                             String positiveText, int positiveIcon, OnClickListener positiveListener,
                             String negativeText, int negativeIcon, OnClickListener negativeListener) {
        this.mActivity = activity;
        this.title = title;
        this.message = message;
        this.mCancelable = cancelable;
        this.positiveText = positiveText;
        this.positiveIcon = positiveIcon;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeIcon = negativeIcon;
        this.negativeListener = negativeListener;
    }

    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(mCancelable);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, which) -> {
                    if (positiveListener != null) positiveListener.onClick(this, BUTTON_POSITIVE);
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (d, which) -> {
                    if (negativeListener != null) negativeListener.onClick(this, BUTTON_NEGATIVE);
                });
            }
            mDialog = builder.create();
        }
        mDialog.show();
    }

    @Override
    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void cancel() {
        if (mDialog != null) mDialog.cancel();
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, int which);
    }
}
