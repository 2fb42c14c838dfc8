// Stand-in for Firebase Auth's GoogleAuthProvider (not served): wraps a Google id token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(final String idToken, final String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return "google.com";
            }

            @Override
            String getIdToken() {
                return idToken;
            }
        };
    }
}
