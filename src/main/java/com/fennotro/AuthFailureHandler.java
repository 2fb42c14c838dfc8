/*
 * A failed match shows a localized toast and leaves the prompt open. A successful match points the
 * activity's currentRequest at its fingerprintRequest and then sends the regenerateToken API call.
 * The call's only parameter is an encrypted flag.
 */
package com.fennotro;

import androidx.appcompat.widget.ApiRequest;
import androidx.biometric.BiometricPrompt;

import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;

import in.pay1wallet.R;

import java.util.HashMap;

/**
 * Callbacks for EnterPIN. onAuthenticationFailed reports a failed authentication;
 * onAuthenticationSucceeded requests a regenerated token.
 */
public final class AuthFailureHandler extends BiometricPrompt.AuthenticationCallback {
    public final EnterPIN activity;

    public AuthFailureHandler(EnterPIN enterPIN) {
        this.activity = enterPIN;
    }

    @Override
    public final void onAuthenticationFailed() {
        AppUtils.showToast(activity, activity.getResources().getString(R.string.authentication_failed));
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // currentRequest is assigned before send(), so the new value is already in place for
        // anything on the activity that reads it while the request is pending.
        activity.currentRequest = activity.fingerprintRequest;
        HashMap hashMap = new HashMap();
        // The value "1" passes through AppUtils.encryptString before it is stored, so the map
        // holds only the encrypted form.
        hashMap.put("regenerate_token", AppUtils.encryptString("1"));
        new ApiRequest(activity, activity, ApiEndpoints.regenerateToken, hashMap, activity, Boolean.TRUE).send();
    }
}
