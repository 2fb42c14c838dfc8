/*
 * Handles Firebase phone-auth events for the login OTP screen and stores their results in that
 * screen's public fields. When a code is sent, it keeps the verification id and resend token,
 * shows the countdown layout and starts a LoginResendTimer for screen.resendTimeoutMillis. An
 * instant or automatic verification signs in with the credential and hands the result to a
 * MultiRoleHandler. A failure shows a toast only for invalid credentials or too many requests.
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
import com.fennotro.data.MultiRoleHandler;

import in.pay1wallet.R;

public final class VerifyLoginOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyLoginOTP screen;

    public VerifyLoginOtpCallbacks(VerifyLoginOTP screen) {
        this.screen = screen;
    }

    @Override
    public final void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken token) {
        screen.verificationId = verification;
        screen.resendToken = token;
        // Shows 60 straight away so the label is not blank during the first second, before
        // LoginResendTimer's first tick replaces it.
        screen.countText.setText("60");
        screen.resendLayout.setVisibility(View.VISIBLE);
        screen.resendText.setVisibility(View.GONE);
        new LoginResendTimer(screen, screen.resendTimeoutMillis).start();
    }

   @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        // Cleared before signing in, so the flag is already false even if starting the sign-in
        // throws below.
        screen.verifyInProgress = false;
        try {
            FirebaseAuth auth = screen.auth;
            com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task = auth.signInWithCredential(credential);
            Activity activity = screen;
            // The completion listener is bound to the activity, so it is dropped when that
            // activity stops. MultiRoleHandler receives the screen and the integer 26.
            task.addOnCompleteListener(activity, new MultiRoleHandler(screen, 26));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException exception) {
        screen.verifyInProgress = false;
        // Only these two exception types produce a toast. Any other FirebaseException clears the
        // flag silently.
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.invalid_mobile_number));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(screen, screen.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
