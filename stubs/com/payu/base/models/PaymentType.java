// Stand-in for PayU CheckoutPro's PaymentType (not served): the payment modes a checkout can be limited to.
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, UPI, EMI
}
