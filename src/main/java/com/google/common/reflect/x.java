package com.google.common.reflect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.widget.ApiRequest;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.add_money.payumoney.data.PayUPaymentLauncher;
import com.fennotro.data.ApiEndpoints;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.Service;
import com.payu.base.models.ErrorResponse;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import in.pay1wallet.R;

import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves several roles picked by kind:
 * 26 fetches this device's IP address from the IP-echo address and hands it to the
 * ApiRequestListener in d_3; 27 sends a request whose reply only matters for its error statuses;
 * 25 and 29 listen to a PayU checkout (add money, mobile recharge); 4 builds the fingerprint
 * prompt's details (c_3 title, b_3 subtitle, d_3 negative text); -1 asks whether fingerprint
 * login can be used on this device.
 */
public class x implements PayUCheckoutProListener {

    public final int kind;
    public Object b_3;
    public Object c_3;
    public Object d_3;
    public Object e_3;
    public Object f_3;

    public x(Object context, int kind, Object activity, Object listener) {
        this.kind = kind;
        this.b_3 = context;
        this.c_3 = activity;
        this.d_3 = listener;
    }

    public x(Object activity, int kind, String url, HashMap<String, String> params) {
        this.kind = kind;
        this.b_3 = activity;
        this.c_3 = url;
        this.d_3 = params;
    }

    public x(Object host, String key, String salt, int kind, boolean flag) {
        this.kind = kind;
        this.b_3 = host;
        this.c_3 = key;
        this.d_3 = salt;
    }

    public x(int kind) {
        this.kind = kind;
    }

    public x(Object context) {
        this.kind = -1;
        this.b_3 = context;
    }

    /**
     * Kind 26: fetches the IP address. A failure goes to com.airbnb.lottie.network.b, which tries
     * again from the start screens when there was no connection.
     */
    public void y() {
        Context context = (Context) this.b_3;
        final x fetcher = this;
        StringRequest request = new StringRequest(Request.Method.GET, ApiEndpoints.ipEchoUrl,
                body -> new MultiRoleHandler(fetcher, 27).f(body),
                error -> new com.airbnb.lottie.network.b(fetcher, 26).i(error));
        request.setShouldCache(false);
        ApiRequest.queue(context).add(request);
    }

    /**
     * Kind 27: posts the parameters with the session identity; the caller does not wait for the
     * reply, which is only checked for error statuses.
     */
    public void o() {
        Context context = (Context) this.b_3;
        final x sender = this;
        ApiRequest.queue(context).add(ApiRequest.post((String) this.c_3, (HashMap<String, String>) this.d_3,
                body -> new MultiRoleHandler(sender, 0).f(body),
                error -> error.printStackTrace()));
    }

    /**
     * Kind 4: builds the prompt details; the returned holder carries them in e_3.
     */
    public x j() {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle((CharSequence) this.c_3);
        builder.setSubtitle((CharSequence) this.b_3);
        builder.setNegativeButtonText((CharSequence) this.d_3);
        x info = new x(4);
        info.b_3 = this.b_3;
        info.c_3 = this.c_3;
        info.d_3 = this.d_3;
        info.e_3 = builder.build();
        return info;
    }

    /**
     * Kind -1: whether a fingerprint can be used, as a BiometricManager status.
     */
    public int k() {
        if (this.b_3 instanceof Context) {
            return BiometricManager.from((Context) this.b_3).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        }
        return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return builder.toString();
    }

    public Activity checkoutActivity() {
        if (this.kind == 25) {
            return ((PayUPaymentLauncher) this.b_3).context;
        }
        return (Activity) this.b_3;
    }

    @Override
    public void generateHash(HashMap valueMap, PayUHashGenerationListener hashGenerationListener) {
        String hashName = (String) valueMap.get("hashName");
        String hashData = (String) valueMap.get("hashString");
        if (TextUtils.isEmpty(hashName) || TextUtils.isEmpty(hashData)) {
            return;
        }
        String hash;
        try {
            if (hashName.equalsIgnoreCase("lookup_api_hash")) {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(((String) this.c_3).getBytes(), "HmacSHA1"));
                hash = toHex(mac.doFinal(hashData.getBytes()));
            } else {
                MessageDigest digest = MessageDigest.getInstance("SHA-512");
                digest.update((hashData + (String) this.d_3).getBytes());
                hash = toHex(digest.digest());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            hash = "";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(hashName, hash);
        hashGenerationListener.onHashGenerated(hashMap);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        AppUtils.showToast(checkoutActivity(), errorResponse.getErrorMessage());
    }

    @Override
    public void onPaymentFailure(Object response) {
        Activity activity = checkoutActivity();
        AppUtils.showToast(activity, activity.getResources().getString(R.string.failed_to_add_payment));
    }

    @Override
    public void onPaymentSuccess(Object response) {
        Activity activity = checkoutActivity();
        if (this.kind == 29) {
            MobilePrepaidConfirm confirm = (MobilePrepaidConfirm) activity;
            Intent intent = new Intent(confirm, Service.class);
            intent.putExtra("Response", Integer.valueOf(2).toString());
            intent.putExtra("Amount", confirm.amountInput.getText().toString().trim());
            confirm.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
    }

    @Override
    public void setWebViewProperties(WebView webView, Object bank) {
    }
}
