/*
 * Picks the toast text by the error's type, then logs the url before recording the error, so each
 * Crashlytics report carries its address.
 */
package com.bumptech.glide;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.fennotro.data.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.pay1wallet.R;

/**
 * Reports a request that failed: a toast for the user, the url and the error for Crashlytics.
 */
public class RequestFailure {

    public static void report(Context context, VolleyError error, String url) {
        try {
            // Only NoConnectionError gets the no-internet text; any other VolleyError gets the
            // general error text.
            if (error instanceof NoConnectionError) {
                AppUtils.showToast(context, context.getResources().getString(R.string.no_internet));
            } else {
                AppUtils.showToast(context, context.getResources().getString(R.string.error_msg));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        FirebaseCrashlytics.getInstance().log(url);
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
