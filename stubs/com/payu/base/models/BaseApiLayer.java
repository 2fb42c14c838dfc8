// Stand-in for PayU CheckoutPro's API layer (not served): holds the params of the checkout that is open.
package com.payu.base.models;

public class BaseApiLayer {
    private final PayUPaymentParams payUPaymentParams;

    public BaseApiLayer(PayUPaymentParams payUPaymentParams) {
        this.payUPaymentParams = payUPaymentParams;
    }

    public PayUPaymentParams getPayUPaymentParams() {
        return payUPaymentParams;
    }
}
