/*
 * Counts down the email OTP resend wait once per second and writes the whole seconds left into the
 * screen's countdown text. When it finishes, it resets that text to the full duration and swaps
 * the countdown layout for the resend prompt.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class EmailOtpResendTimer extends CountDownTimer {
    public final CustomerVerifyEmailOTP screen;

    public EmailOtpResendTimer(CustomerVerifyEmailOTP screen, long durationMillis) {
        super(durationMillis, 1000L);
        this.screen = screen;
    }

    @Override
    public final void onFinish() {
        screen.countdownText.setText(String.valueOf(screen.timerDuration / 1000L));
        screen.resendLayout.setVisibility(View.GONE);
        screen.resendOtpText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long ticksRemaining) {
        screen.countdownText.setText(String.valueOf(ticksRemaining / 1000L));
    }
}
