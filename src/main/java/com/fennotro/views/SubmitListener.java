package com.fennotro.views;

/**
 * Called by InAppKeyboard when its submit key is pressed.
 */
public interface SubmitListener {
    void onSubmit();
}
