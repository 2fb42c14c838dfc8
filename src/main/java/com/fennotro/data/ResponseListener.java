package com.fennotro.data;

/**
 * Receives the reply of a request sent through the app's HTTP helper: the decrypted JSON text, or
 * an empty string with isError set when the request failed.
 */
public interface ResponseListener {
    void onResponse(String response, boolean isError);
}
