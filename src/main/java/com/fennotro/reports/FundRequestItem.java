package com.fennotro.reports;

/**
 * One row of the payment history: a fund request with its bank transfer details. Dates are already
 * formatted for display.
 */
public class FundRequestItem {
    public String transactionNumber, amount, fromBank, toBank, status, requestDate, paymentMode, processDate, remark, paymentDate;
}
