// Stand-in for PayU CheckoutPro's ui ViewUtils (not served): loads a drawable resource.
package com.payu.ui.model.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ViewUtils {
    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
