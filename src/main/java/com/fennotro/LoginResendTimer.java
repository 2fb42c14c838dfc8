/*
 * Counts down the login OTP resend wait in one-second steps and shows the whole seconds left in
 * the screen's count text. When it finishes, it restores the full-duration figure, hides the
 * resend text and shows the resend layout.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class LoginResendTimer extends CountDownTimer {
    public final VerifyLoginOTP screen;

    public LoginResendTimer(VerifyLoginOTP screen, long millisUntilFinished) {
        super(millisUntilFinished, 1000L);
        this.screen = screen;
    }

    @Override
    public final void onFinish() {
        screen.countText.setText(String.valueOf(screen.resendTimeoutMillis / 1000L));
        screen.resendText.setVisibility(View.GONE);
        screen.resendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        screen.countText.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
