/*
 * Runs the resend countdown for the OTP screen and is started by OtpVerificationCallbacks when a
 * code is sent. Ticks show the truncated seconds left. Finishing hides the resend layout, shows
 * the resend text and resets the count to the full timeout.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpResendTimer extends CountDownTimer {
    public final VerifyOTP screen;

    public OtpResendTimer(VerifyOTP screen, long millisUntilFinished) {
        super(millisUntilFinished, 1000L);
        this.screen = screen;
    }

    @Override
    public final void onFinish() {
        screen.countText.setText(String.valueOf(screen.timeoutMillis / 1000L));
        screen.resendLayout.setVisibility(View.GONE);
        screen.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        screen.countText.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
