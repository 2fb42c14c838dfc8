/*
 * Receives Firebase phone-auth events for the OTP screen and writes their results straight into
 * that screen's public fields. A sent code stores the verification id and resend token and starts
 * an OtpResendTimer. An automatic verification signs in with the delivered credential, and a
 * failure may show a toast. Both verification outcomes clear verifyInProgress; a sent code leaves
 * it as it is.
 */
package com.fennotro;

import android.app.Activity;
import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP screen;

    public OtpVerificationCallbacks(VerifyOTP screen) {
        this.screen = screen;
    }

    @Override
    public final void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken token) {
        screen.verificationId = verification;
        screen.resendToken = token;
        // The count is set to 60 by hand so it shows a value before the timer's first tick,
        // although the timer itself runs for screen.timeoutMillis.
        screen.countText.setText("60");
        screen.resendText.setVisibility(View.GONE);
        screen.resendLayout.setVisibility(View.VISIBLE);
        new OtpResendTimer(screen, screen.timeoutMillis).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        screen.verifyInProgress = false;
        try {
            FirebaseAuth auth = screen.auth;
            com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task =
                auth.signInWithCredential(credential);
            Activity activity = screen;
            // Registering with the activity ties the listener to that activity's lifecycle rather
            // than leaving it alive after the screen stops.
            task.addOnCompleteListener(activity, new androidx.appcompat.app.a0(screen, 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   @Override
    public final void onVerificationFailed(FirebaseException exception) {
        screen.verifyInProgress = false;
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.invalid_mobile_number));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
