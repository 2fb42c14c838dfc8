package com.fennotro;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

/**
 * Firebase phone verification callbacks for UserRegVerifyOTP.
 */
public final class OtpVerificationCallbacks3 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
	public final UserRegVerifyOTP activity;

	public OtpVerificationCallbacks3(UserRegVerifyOTP userRegVerifyOTP) {
		this.activity = userRegVerifyOTP;
	}

	public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
		UserRegVerifyOTP userRegVerifyOTP = this.activity;
		// The verification id and resend token are kept for checking a typed code and for forcing
		// a resend.
		userRegVerifyOTP.verificationId = str;
		userRegVerifyOTP.resendToken = forceResendingToken;
		userRegVerifyOTP.countTextView.setText("60");
		// The resend link is hidden and the countdown layout is shown.
		userRegVerifyOTP.resendTextView.setVisibility(View.GONE);
		userRegVerifyOTP.resendLayout.setVisibility(View.VISIBLE);
		new OtpResendTimer2(userRegVerifyOTP, userRegVerifyOTP.resendTimeoutMillis).start();
		return;
	}

	public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
		UserRegVerifyOTP userRegVerifyOTP = this.activity;
		// Firebase may deliver the credential without the user typing a code. Exceptions thrown
		// while starting sign-in are only printed.
		userRegVerifyOTP.verifyInProgress = false;
		try {
			userRegVerifyOTP.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(userRegVerifyOTP, new com.airbnb.lottie.network.b(userRegVerifyOTP, 25));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public final void onVerificationFailed(FirebaseException firebaseException) {
		UserRegVerifyOTP userRegVerifyOTP = this.activity;
		userRegVerifyOTP.verifyInProgress = false;
		// Failures other than these two only clear verifyInProgress and show nothing.
		if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
			AppUtils.showToast(userRegVerifyOTP, userRegVerifyOTP.getResources().getString(R.string.invalid_mobile_number));
			return;
		} else if (firebaseException instanceof FirebaseTooManyRequestsException) {
			AppUtils.showToast(userRegVerifyOTP, userRegVerifyOTP.getResources().getString(R.string.cannot_send_otp));
			return;
		} else {
			return;
		}
	}

}
