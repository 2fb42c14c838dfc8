/*
 * Counts down the OTP resend wait on UserRegVerifyOTP in one-second ticks, then swaps the
 * countdown layout for the resend link.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpResendTimer2 extends CountDownTimer {
	public final UserRegVerifyOTP activity;

	public OtpResendTimer2(UserRegVerifyOTP userRegVerifyOTP, long j) {
		super(j, 1000);
		this.activity = userRegVerifyOTP;
	}

	public final void onFinish() {
		// The label is reset to the full wait in seconds; for example, 60000 ms shows 60.
		activity.countTextView.setText(String.valueOf(activity.resendTimeoutMillis.longValue() / 1000));
		activity.resendLayout.setVisibility(View.GONE);
		activity.resendTextView.setVisibility(View.VISIBLE);
	}

	public final void onTick(long j) {
		// Integer division truncates, so 59999 ms left shows 59.
		activity.countTextView.setText(String.valueOf(j / 1000));
	}
}
