// Stand-in for PayU CheckoutPro's CardType (not served): credit or debit card.
package com.payu.base.models;

public enum CardType {
    CC, DC
}
