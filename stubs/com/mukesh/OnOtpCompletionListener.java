// Stand-in for android-otpview-pinview's OnOtpCompletionListener (not served): called with the
// code once every box of the OtpView is filled.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
