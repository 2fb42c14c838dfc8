package com.fennotro.reports;

/**
 * One row of an earnings report: a recharge with the commission earned on it. Amounts and the
 * date are already formatted for display.
 */
public class EarningItem {
    public String mobileNumber, rechargeAmount, operatorId, transactionId, commission, operatorName, serviceType, transactionDate, customerName, operatorImage;

    public EarningItem(String mobileNumber, String rechargeAmount, String operatorId, String transactionId, String commission,
                       String operatorName, String serviceType, String transactionDate, String customerName, String operatorImage) {
        this.mobileNumber = mobileNumber;
        this.rechargeAmount = rechargeAmount;
        this.operatorId = operatorId;
        this.transactionId = transactionId;
        this.commission = commission;
        this.operatorName = operatorName;
        this.serviceType = serviceType;
        this.transactionDate = transactionDate;
        this.customerName = customerName;
        this.operatorImage = operatorImage;
    }
}
