/*
 * Single callback carrying a message, status flag, OTP, mobile number and referral code.
 */
package com.fennotro.data;

public interface OtpResponseListener {
    void onResponse(String message, Boolean status, String otp, String mobileNo, String referCode);
}
