/*
 * Button listener for LoginWithPasswordOrOTPActivity. kind 0 is the password path: it rejects a
 * blank password and otherwise sets requestType to 1. Any other kind sets requestType to 2 without
 * checking anything. Both paths then create com.google.common.reflect.x with the activity and 26,
 * and call y().
 */
package com.fennotro;

import android.view.View;

public final class PasswordOrOtpClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginWithPasswordOrOTPActivity activity;

    public PasswordOrOtpClickListener(LoginWithPasswordOrOTPActivity loginWithPasswordOrOTPActivity, int i) {
        this.kind = i;
        this.activity = loginWithPasswordOrOTPActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The text is trimmed, so a password of only spaces counts as empty; the field
                // shows an error and nothing is sent.
                if (activity.passwordField.getText().toString().trim().isEmpty()) {
                    activity.passwordField.setError("Enter Password");
                    return;
                } else {
                    // requestType is set before x is built, so the value is already on the
                    // activity when y() runs.
                    activity.requestType = 1;
                    new com.google.common.reflect.x(activity, 26, activity, activity).y();
                    return;
                }
            default:
                activity.requestType = 2;
                new com.google.common.reflect.x(activity, 26, activity, activity).y();
                return;
        }
    }
}
