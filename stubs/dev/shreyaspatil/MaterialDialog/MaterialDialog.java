// Stand-in for MaterialDialog-Android's MaterialDialog and MaterialDialog.Builder (not served).
package dev.shreyaspatil.MaterialDialog;

import android.app.Activity;

public class MaterialDialog extends AbstractDialog {
    protected MaterialDialog(Builder b) {
        super(b.activity, b.title, b.message, b.isCancelable,
                b.positiveText, b.positiveIcon, b.positiveListener,
                b.negativeText, b.negativeIcon, b.negativeListener);
    }

    public static class Builder {
        private final Activity activity;
        private String title, message;
        private boolean isCancelable = true;
        private String positiveText, negativeText;
        private int positiveIcon = NO_ICON, negativeIcon = NO_ICON;
        private OnClickListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setPositiveButton(String name, OnClickListener onClickListener) {
            return setPositiveButton(name, NO_ICON, onClickListener);
        }

        public Builder setPositiveButton(String name, int icon, OnClickListener onClickListener) {
            positiveText = name;
            positiveIcon = icon;
            positiveListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(String name, OnClickListener onClickListener) {
            return setNegativeButton(name, NO_ICON, onClickListener);
        }

        public Builder setNegativeButton(String name, int icon, OnClickListener onClickListener) {
            negativeText = name;
            negativeIcon = icon;
            negativeListener = onClickListener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
