/*
 * Declares a single no-argument callback, onDone, that signals completion.
 */
package com.fennotro.data;

public interface ActionCallback {
    void onDone();
}
