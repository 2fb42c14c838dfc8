// Stand-in for PayU CheckoutPro's PayUHashGenerationListener (not served): receives {hashName: hash}.
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
