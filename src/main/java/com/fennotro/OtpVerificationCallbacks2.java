/*
 * Firebase phone-auth callbacks for CustomerVerifyMobileOTP. onCodeSent keeps the verification ID
 * and resend token on the activity, shows the countdown, hides the resend link and starts an
 * OtpCountdownTimer. onVerificationCompleted receives a credential without the user typing the
 * code and signs in with it; the result goes to MultiRoleHandler with kind 22. Both completion and
 * failure clear verifyInProgress first.
 */
package com.fennotro;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;

import in.pay1wallet.R;

public final class OtpVerificationCallbacks2 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final CustomerVerifyMobileOTP activity;

    public OtpVerificationCallbacks2(CustomerVerifyMobileOTP activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeSent(final String verificationID, final PhoneAuthProvider.ForceResendingToken token) {
        activity.verificationId = verificationID;
        activity.resendToken = token;
        // "60" is shown at once, whatever timerDuration is, and the timer's first tick then
        // replaces it with the seconds computed from timerDuration.
        activity.countdownText.setText(String.valueOf(60));
        activity.resendOtpText.setVisibility(View.GONE);
        activity.resendLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(activity, activity.timerDuration).start();
    }

    @Override
    public final void onVerificationCompleted(final PhoneAuthCredential credential) {
        activity.verifyInProgress = false;

        // Only exceptions thrown while the sign-in call is made are caught here; a failed sign-in
        // is reported to the completion listener instead.
        try {
            activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(
                    activity,
                    new MultiRoleHandler(
                            activity,
                            22
                    )
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(final FirebaseException e) {
        activity.verifyInProgress = false;

        CustomerVerifyMobileOTP context;
        // Any other FirebaseException subtype clears verifyInProgress and shows no message.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            context = activity;
            AppUtils.showToast(context, context.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            context = activity;
            AppUtils.showToast(context, context.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
