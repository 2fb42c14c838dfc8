// Stand-in for Firebase Auth's AuthCredential (not served): base type of the credentials.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    /** The Google id token of a Google credential; null for the others. */
    String getIdToken() {
        return null;
    }
}
