package com.fennotro.data;

import java.io.Serializable;

/**
 * One payment received through the user's UPI QR code: payer, time, UPI transaction id, bank
 * reference (RRN), the receiving business, its display id and the amount.
 */
public class QRCollection implements Serializable {
    private String customerName, transactionDate, transactionID, upiReferenceNumber, businessName, displayID, amount;

    public QRCollection(String customerName, String transactionDate, String transactionID, String upiReferenceNumber, String businessName, String displayID, String amount) {
        this.customerName = customerName;
        this.transactionDate = transactionDate;
        this.transactionID = transactionID;
        this.upiReferenceNumber = upiReferenceNumber;
        this.businessName = businessName;
        this.displayID = displayID;
        this.amount = amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getUpiReferenceNumber() {
        return upiReferenceNumber;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDisplayID() {
        return displayID;
    }

    public String getAmount() {
        return amount;
    }
}
