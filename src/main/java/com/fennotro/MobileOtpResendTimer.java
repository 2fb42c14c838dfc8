/*
 * Drives the mobile OTP resend countdown. Each one-second tick writes the remaining whole seconds,
 * and integer division truncates, so 4,999 ms shows 4. When it finishes, the full timeout is shown
 * again and the resend layout gives way to the resend text.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class MobileOtpResendTimer extends CountDownTimer {
    public final VerifyMobileOTPNormal screen;

    public MobileOtpResendTimer(VerifyMobileOTPNormal activity, long durationMillis) {
        super(durationMillis, 1000L);
        this.screen = activity;
    }

    @Override
    public final void onFinish() {
        screen.countText.setText(String.valueOf(screen.timeoutMillis / 1000L));
        screen.resendLayout.setVisibility(View.GONE);
        screen.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long remainingMillis) {
        screen.countText.setText(String.valueOf(remainingMillis / 1000L));
    }
}
