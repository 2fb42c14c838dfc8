package com.fennotro.settings;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Counts down the mobile OTP resend wait in one-second ticks.
 */
public final class MobileOtpTimer extends CountDownTimer {
    public final VerifyFirebaseMobileOTP activity;

    public MobileOtpTimer(VerifyFirebaseMobileOTP activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // At zero the count shows the full timeout again, the countdown row is hidden and the
        // resend text appears.
        activity.countText.setText(String.valueOf(activity.timeoutMillis.longValue() / 1000));
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, so 1500 ms shows 1.
        this.activity.countText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
