/*
 * Countdown for the OTP resend screen of CustomerVerifyMobileOTP. It fires every 1000 ms and
 * writes the whole seconds left into countdownText. When it finishes, it resets the text to the
 * full duration and replaces resendLayout with the resendOtpText link.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

public final class OtpCountdownTimer extends CountDownTimer {
    public final CustomerVerifyMobileOTP activity;

    public OtpCountdownTimer(CustomerVerifyMobileOTP customerVerifyMobileOTP, long timerDuration) {
        super(timerDuration, 1000L);
        this.activity = customerVerifyMobileOTP;
    }

    @Override
    public final void onFinish() {
        // Shows the full duration rather than 0. For example, a timerDuration of 60000 displays
        // "60".
        activity.countdownText.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(activity.timerDuration)));
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendOtpText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // toSeconds truncates, so 59,400 ms left displays "59".
        this.activity.countdownText.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
    }
}
