// Stand-in for Firebase Auth's FirebaseAuth (sign-in service, not served): signs in with a
// PhoneAuthCredential that carries the code PhoneAuthProvider issued for its verification id, or
// with a Google credential that carries an id token (a Google user has no phone number).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String phoneNumber = PhoneAuthProvider.phoneFor(phone.getVerificationId(), phone.getSmsCode());
            if (phoneNumber != null) {
                final FirebaseUser user = new FirebaseUser("uid-" + phoneNumber, phoneNumber);
                return Tasks.forResult((AuthResult) () -> user);
            }
        }
        String idToken = credential.getIdToken();
        if (idToken != null && !idToken.isEmpty()) {
            final FirebaseUser user = new FirebaseUser("uid-" + idToken, null);
            return Tasks.forResult((AuthResult) () -> user);
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
    }
}
