// Stand-in for PayU CheckoutPro's PayUCheckoutProConfig (not served): merchant name/logo and the
// payment modes the checkout is limited to.
package com.payu.checkoutpro.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only merchant name, logo and enforced payment modes, not the library's other checkout
 * settings.
 */
public class PayUCheckoutProConfig {
    private String merchantName;
    private int merchantLogo;
    private boolean showMerchantLogo;
    private ArrayList<HashMap<String, String>> enforcePaymentList;

    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public int getMerchantLogo() { return merchantLogo; }
    public void setMerchantLogo(int merchantLogo) { this.merchantLogo = merchantLogo; }
    public boolean getShowMerchantLogo() { return showMerchantLogo; }
    public void setShowMerchantLogo(boolean showMerchantLogo) { this.showMerchantLogo = showMerchantLogo; }
    public ArrayList<HashMap<String, String>> getEnforcePaymentList() { return enforcePaymentList; }
    public void setEnforcePaymentList(ArrayList<HashMap<String, String>> enforcePaymentList) { this.enforcePaymentList = enforcePaymentList; }
}
