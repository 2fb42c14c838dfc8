/*
 * Counts down on a VerifyLoginEmailOTP screen in one-second steps and writes the remaining whole
 * seconds to its countText. When time runs out, it hides resendLayout and shows resendText.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class ResendCountDownTimer extends CountDownTimer {
    public final VerifyLoginEmailOTP activity;

    public ResendCountDownTimer(VerifyLoginEmailOTP verifyLoginEmailOTP, long j) {
        super(j, 1000);
        this.activity = verifyLoginEmailOTP;
    }

    @Override
    public final void onFinish() {
        // Refills the label with the full timeout in seconds so it is ready for another run; for
        // example, 30000 ms shows 30.
        this.activity.countText.setText(String.valueOf(this.activity.resendTimeoutMillis.longValue() / 1000));
        // The countdown row hides and the resend text appears.
        this.activity.resendLayout.setVisibility(View.GONE);
        this.activity.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long j) {
        this.activity.countText.setText(String.valueOf(j / 1000));
    }
}
