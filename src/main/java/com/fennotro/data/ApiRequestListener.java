package com.fennotro.data;

/**
 * Receives this device's IP address once it has been fetched; the login and registration
 * requests are sent from here.
 */
public interface ApiRequestListener {
    void onResult(String ip);
}
