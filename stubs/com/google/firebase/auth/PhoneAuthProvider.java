// Stand-in for Firebase Auth's PhoneAuthProvider (sign-in service, not served): verifyPhoneNumber
// issues a six-digit code, keeps it under a new verification id and hands that id to onCodeSent;
// no SMS is sent. getIssuedCode lets a test read the code that "arrived" on the phone.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> ISSUED = new HashMap<>();
    private static final Map<String, String> LAST_CODE_BY_PHONE = new HashMap<>();
    private static int nextId = 1;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The last code issued for this phone number (as passed to verifyPhoneNumber), or null. */
    public static synchronized String getIssuedCode(String phoneNumber) {
        return LAST_CODE_BY_PHONE.get(phoneNumber);
    }

    static synchronized String phoneFor(String verificationId, String smsCode) {
        String[] issued = verificationId == null ? null : ISSUED.get(verificationId);
        if (issued == null || smsCode == null || !issued[1].equals(smsCode.trim())) return null;
        return issued[0];
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * The timeout, unit, activity and resend token are ignored, and onVerificationCompleted is
     * never called here, unlike Firebase, which can verify instantly or by auto-retrieval within
     * the timeout.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{10,15}")) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.");
            main.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        final String verificationId;
        synchronized (PhoneAuthProvider.class) {
            // The code is made and kept in memory on the device and never sent by SMS, unlike
            // Firebase, whose server texts it to the phone.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            verificationId = "verification-" + (nextId++);
            ISSUED.put(verificationId, new String[]{phoneNumber, code});
            LAST_CODE_BY_PHONE.put(phoneNumber, code);
        }
        final ForceResendingToken resendToken = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, resendToken));
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
