/*
 * Handles Firebase phone-number verification events for UserRegVerifyOTP, writing results into the
 * activity's fields. When a code is sent, it stores the verification id and resend token and
 * starts an OtpResendTimer2. Automatic verification signs in with the credential. Failures clear
 * verifyInProgress and show a toast for two known exception types.
 */
package com.fennotro;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class OtpVerificationCallbacks3 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
	public final UserRegVerifyOTP activity;

	public OtpVerificationCallbacks3(UserRegVerifyOTP userRegVerifyOTP) {
		this.activity = userRegVerifyOTP;
	}

	public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
		activity.verificationId = str;
		activity.resendToken = forceResendingToken;
		activity.countTextView.setText("60");
		// The resend link is hidden and the countdown layout is shown.
		activity.resendTextView.setVisibility(View.GONE);
		activity.resendLayout.setVisibility(View.VISIBLE);
		// The timer runs for resendTimeoutMillis, while the label starts at the fixed text 60
		// until a tick replaces it.
		new OtpResendTimer2(activity, activity.resendTimeoutMillis).start();
		return;
	}

	public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
		activity.verifyInProgress = false;
		try {
			// addOnCompleteListener with an Activity ties the listener to that activity's
			// lifecycle. Any exception thrown while starting sign-in is printed and otherwise
			// ignored.
			activity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(activity, new com.airbnb.lottie.network.b(activity, 25));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public final void onVerificationFailed(FirebaseException firebaseException) {
		activity.verifyInProgress = false;
		if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
			AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
			return;
		} else if (firebaseException instanceof FirebaseTooManyRequestsException) {
			AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
			return;
		} else {
			return;
		}
	}

}
