/*
 * Reacts to Firebase phone-number verification events for VerifyFirebaseMobileOTP. A credential
 * verified automatically is signed in at once, and OtpCompletionHandler handles the outcome. When
 * a code is sent, the verification id and resend token are stored on the activity and a
 * MobileOtpTimer countdown starts. A failure clears the in-progress flag and may show a toast.
 */
package com.fennotro.settings;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyFirebaseMobileOTP activity;

    public PhoneVerificationCallbacks(VerifyFirebaseMobileOTP activity) {
        this.activity = activity;
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        activity.verifyInProgress = false;
        try {
            // Registering the listener with the activity ties it to the activity's lifecycle; any
            // exception thrown while starting sign-in is only printed.
            activity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(activity, new OtpCompletionHandler(activity, 0));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        activity.verifyInProgress = false;
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if (firebaseException instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
        }
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        activity.verificationId = verificationId;
        activity.resendToken = forceResendingToken;
        // The label starts at a fixed 60 while the timer runs for timeoutMillis; the timer's first
        // tick, fired on start, overwrites it with the whole seconds left.
        activity.countText.setText("60");
        activity.resendText.setVisibility(View.GONE);
        activity.resendLayout.setVisibility(View.VISIBLE);
        new MobileOtpTimer(activity, activity.timeoutMillis).start();
    }
}
