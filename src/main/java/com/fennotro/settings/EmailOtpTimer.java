package com.fennotro.settings;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Counts down the email OTP resend wait and updates the count text once per second.
 */
public final class EmailOtpTimer extends CountDownTimer {
    public final VerifyEmailOTP activity;

    public EmailOtpTimer(VerifyEmailOTP activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // At zero the count shows the full timeout again, the countdown row is hidden and the
        // resend option is shown.
        activity.countText.setText(String.valueOf(activity.timerDuration.longValue() / 1000));
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendOtpText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Whole seconds, truncated, so 59999 ms shows 59.
        this.activity.countText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
