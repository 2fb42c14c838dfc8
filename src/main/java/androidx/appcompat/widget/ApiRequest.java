package androidx.appcompat.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiRoleHandler;

import in.pay1wallet.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP request helper. send() posts the parameter map as form fields to the url, with the
 * session identity (customer_id, token) the server needs. The reply goes through
 * com.airbnb.lottie.network.b kind 28 and a failure through com.airbnb.lottie.network.d kind 26;
 * both close the progress dialog first through dismissProgress(ApiRequest).
 */
public class ApiRequest {

    // a = Context, b = Activity, c = url, d = params, e = ResponseListener, f = showProgress,
    // g = progress dialog. They are Objects because another role reads them as other types.
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public ApiRequest(Context context, Activity activity, String url, HashMap<String, String> params, Object listener, Boolean showProgress) {
        this.a = context;
        this.b = activity;
        this.c = url;
        this.d = params;
        this.e = listener;
        this.f = showProgress;
    }

    /**
     * Closes the progress dialog, if one is showing.
     */
    public static void dismissProgress(ApiRequest request) {
        ProgressDialog progressDialog = (ProgressDialog) request.g;
        request.g = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static RequestQueue queue(Context context) {
        return MultiRoleHandler.getInstance(context).getVolleyQueue();
    }

    /**
     * Sends the request.
     */
    public void send() {
        Context context = (Context) this.a;
        Activity activity = (Activity) this.b;
        if (Boolean.TRUE.equals(this.f) && activity != null && !activity.isFinishing()) {
            try {
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(context.getResources().getString(R.string.core_please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                this.g = progressDialog;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        final ApiRequest request = this;
        HashMap<String, String> params = this.d == null ? new HashMap<>() : (HashMap<String, String>) this.d;
        queue(context).add(post((String) this.c, params,
                body -> new com.airbnb.lottie.network.b(request, 28).f(body),
                error -> new com.airbnb.lottie.network.d(request, 26).i(error)));
    }

    /**
     * A form POST of params to url with the session identity (customer_id, token) the server
     * needs, unless params already carry it.
     */
    public static StringRequest post(String url, HashMap<String, String> params, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        final HashMap<String, String> fields = new HashMap<>(params);
        if (!fields.containsKey("customer_id")) {
            fields.put("customer_id", AppUtils.encryptString(AppUtils.loginUsername));
        }
        if (!fields.containsKey("token")) {
            fields.put("token", AppUtils.encryptString(AppUtils.loginPassword));
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return fields;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        return stringRequest;
    }
}
