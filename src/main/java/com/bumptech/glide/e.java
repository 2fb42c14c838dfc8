package com.bumptech.glide;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennotro.data.ApiEndpoints;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Date and store-page helpers, and the cache headers of a Volley reply.
 */
public class e {

    /**
     * A connection to the app's store page, whose version the update check reads.
     */
    public static Connection q() {
        return Jsoup.connect(ApiEndpoints.storePageUrl);
    }

    /**
     * Rewrites a date picked as dd/MM/yyyy in the pattern a bill parameter asks for. Without a
     * pattern, or when the value does not parse, the value is sent as picked.
     */
    public static String v(String pattern, String value) {
        if (pattern == null || pattern.trim().isEmpty()) {
            return value;
        }
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(value);
            return new SimpleDateFormat(pattern).format(date);
        } catch (Exception exception) {
            exception.printStackTrace();
            return value;
        }
    }

    public static Cache.Entry J(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
