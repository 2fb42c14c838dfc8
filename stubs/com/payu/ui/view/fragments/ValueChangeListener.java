// Stand-in for PayU CheckoutPro's ValueChangeListener (not served): told the text of an input after each change.
package com.payu.ui.view.fragments;

public interface ValueChangeListener {
    void onValueChanged(String value, Integer viewId);
}
