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

/**
 * Firebase phone-auth callbacks for CustomerVerifyMobileOTP. Each callback writes its result back
 * into that activity's fields and views.
 */
public final class OtpVerificationCallbacks2 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final CustomerVerifyMobileOTP activity;

    public OtpVerificationCallbacks2(CustomerVerifyMobileOTP activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeSent(final String verificationID, final PhoneAuthProvider.ForceResendingToken token) {
        CustomerVerifyMobileOTP customerVerifyMobileOTP = this.activity;
        // verificationId and resendToken are kept on the activity so a later code entry or resend
        // can refer to this send attempt.
        customerVerifyMobileOTP.verificationId = verificationID;
        customerVerifyMobileOTP.resendToken = token;
        customerVerifyMobileOTP.countdownText.setText(String.valueOf(60));
        customerVerifyMobileOTP.resendOtpText.setVisibility(View.GONE);
        customerVerifyMobileOTP.resendLayout.setVisibility(View.VISIBLE);
        // Each successful send starts a new countdown of timerDuration. The label is set to 60
        // first so it shows a value before the first tick.
        new OtpCountdownTimer(customerVerifyMobileOTP, customerVerifyMobileOTP.timerDuration).start();
    }

    @Override
    public final void onVerificationCompleted(final PhoneAuthCredential credential) {
        CustomerVerifyMobileOTP customerVerifyMobileOTP = this.activity;
        // The in-progress flag is cleared before sign-in starts, whatever the sign-in result turns
        // out to be.
        customerVerifyMobileOTP.verifyInProgress = false;

        try {
            // The listener is registered against the activity, so it is dropped when the activity
            // stops. The result goes to MultiRoleHandler with selector 22.
            customerVerifyMobileOTP.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(
                    customerVerifyMobileOTP,
                    new MultiRoleHandler(
                            customerVerifyMobileOTP,
                            22
                    )
            );
        } catch (Exception ex) {
            // A failure to start sign-in is only logged; the user sees no message.
            ex.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(final FirebaseException e) {
        CustomerVerifyMobileOTP customerVerifyMobileOTP = this.activity;
        customerVerifyMobileOTP.verifyInProgress = false;

        CustomerVerifyMobileOTP context;
        // Only invalid-number and too-many-requests failures show a toast. Any other
        // FirebaseException just clears the flag with no message.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            context = customerVerifyMobileOTP;
            AppUtils.showToast(context, context.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            context = customerVerifyMobileOTP;
            AppUtils.showToast(context, context.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
