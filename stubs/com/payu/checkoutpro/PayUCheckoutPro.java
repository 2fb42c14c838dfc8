// Stand-in for PayU CheckoutPro's PayUCheckoutPro (billing service, not served). open() asks the
// listener for the payment hash as the real checkout does, then answers UNPAID: a failure by
// default, or a cancel. Only a test's own call, setTestOutcome(Outcome.PAID), makes it report a
// success. The outcome is also posted as a form to the order's surl (paid) or furl (unpaid), as
// the gateway would tell the merchant's server; awaitMerchantNotified() waits for that post.
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class PayUCheckoutPro {
    public enum Outcome { FAILED, CANCELLED, PAID }

    private static volatile Outcome outcome = Outcome.FAILED;
    private static volatile Thread notifier;

    private PayUCheckoutPro() {
    }

    /** Test hook: what the next checkouts answer. Default FAILED; reset with FAILED. */
    public static void setTestOutcome(Outcome next) {
        outcome = next == null ? Outcome.FAILED : next;
    }

    /** Test hook: waits until the last surl/furl post has been made. */
    public static void awaitMerchantNotified(long millis) throws InterruptedException {
        Thread thread = notifier;
        if (thread != null) thread.join(millis);
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config,
                            final PayUCheckoutProListener listener) {
        SdkUiInitializer.apiLayer = new BaseApiLayer(params);
        final Outcome answer = outcome;
        Map<String, Object> extra = params.getAdditionalParams();
        String hashString = params.getKey() + "|" + params.getTransactionId() + "|" + params.getAmount() + "|"
                + params.getProductInfo() + "|" + params.getFirstName() + "|" + params.getEmail() + "|"
                + udf(extra, "udf1") + "|" + udf(extra, "udf2") + "|" + udf(extra, "udf3") + "|"
                + udf(extra, "udf4") + "|" + udf(extra, "udf5") + "||||||";
        final String[] hash = {""};
        HashMap<String, String> request = new HashMap<>();
        request.put("hashName", "payment_hash");
        request.put("hashString", hashString);
        listener.generateHash(request, map -> {
            if (map != null && map.get("payment_hash") != null) hash[0] = map.get("payment_hash");
        });

        final HashMap<String, Object> result = new HashMap<>();
        String status = answer == Outcome.PAID ? "success" : answer == Outcome.CANCELLED ? "userCancelled" : "failure";
        Map<String, String> fields = new HashMap<>();
        fields.put("key", s(params.getKey()));
        fields.put("txnid", s(params.getTransactionId()));
        fields.put("amount", s(params.getAmount()));
        fields.put("productinfo", s(params.getProductInfo()));
        fields.put("firstname", s(params.getFirstName()));
        fields.put("email", s(params.getEmail()));
        fields.put("phone", s(params.getPhone()));
        fields.put("status", status);
        fields.put("mihpayid", "standin" + System.currentTimeMillis());
        fields.put("hash", hash[0]);
        for (String u : new String[]{"udf1", "udf2", "udf3", "udf4", "udf5"}) fields.put(u, udf(extra, u));
        result.put("payuResponse", new JSONObject(fields).toString());
        result.put("merchantResponse", "");

        final String target = answer == Outcome.PAID ? params.getSurl() : params.getFurl();
        if (target != null && target.startsWith("http") && answer != Outcome.CANCELLED) {
            Thread thread = new Thread(() -> post(target, fields), "payu-standin-notify");
            notifier = thread;
            thread.start();
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == Outcome.PAID) listener.onPaymentSuccess(result);
            else if (answer == Outcome.CANCELLED) listener.onPaymentCancel(false);
            else listener.onPaymentFailure(result);
        });
    }

    private static String udf(Map<String, Object> extra, String name) {
        Object value = extra == null ? null : extra.get(name);
        return value == null ? "" : value.toString();
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    private static void post(String url, Map<String, String> fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
            // the merchant's server is not reachable: the app's own callbacks still run
        }
    }
}
