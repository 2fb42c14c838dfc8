/*
 * Holds fixed row data for the payment-mode list: an id passed on to the launcher, drawable and
 * string resource ids, and a remark.
 */
package com.fennotro.add_money.payumoney;

public final class PaymentMode {
    public final int id, iconRes, labelRes;
    public final String remark;

    public PaymentMode(int id, int iconRes, int labelRes, String remark) {
        this.id = id;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.remark = remark;
    }
}
