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
        EnterPIN enterPIN = this.activity;
        AppUtils.showToast(enterPIN, enterPIN.getResources().getString(R.string.authentication_failed));
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        EnterPIN enterPIN = this.activity;
        // The pending request is marked as fingerprintRequest before the regenerate-token call is
        // sent.
        enterPIN.currentRequest = enterPIN.fingerprintRequest;
        HashMap hashMap = new HashMap();
        // The flag value is encrypted before it is sent.
        hashMap.put("regenerate_token", AppUtils.encryptString("1"));
        new ApiRequest(enterPIN, enterPIN, ApiEndpoints.regenerateToken, hashMap, enterPIN, Boolean.TRUE).send();
    }
}
