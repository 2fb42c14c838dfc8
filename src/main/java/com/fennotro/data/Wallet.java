/*
 * Serializable ledger line: a date string, credit, debit and resulting balance as BigDecimal, plus
 * remark, type and an optional recharge number. The six-argument constructor leaves RechargeNumber
 * null and the seven-argument one stores what it is given; every value comes from the caller and
 * none is derived here.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class Wallet implements Serializable {

    private String TransactionDate;
    /**
     * BigDecimal equals also compares scale, so 10.0 and 10.00 are not equal; use compareTo when
     * comparing these amounts.
     */
    private BigDecimal CreditAmount, DebitAmount, Balance;
    private String CustomerRemark, TransactionType, RechargeNumber;

    public Wallet(String TransactionDate, BigDecimal CreditAmount, BigDecimal DebitAmount, BigDecimal Balance,
                  String CustomerRemark, String TransactionType) {
        this.TransactionDate = TransactionDate;
        this.CreditAmount = CreditAmount;
        this.DebitAmount = DebitAmount;
        // Balance is stored as passed, not computed from CreditAmount and DebitAmount, so the
        // three need not agree.
        this.Balance = Balance;
        this.CustomerRemark = CustomerRemark;
        this.TransactionType = TransactionType;
        // Explicitly null, so getRechargeNumber returns null for rows built without a number and
        // callers must check before using it.
        this.RechargeNumber = null;
    }

    public Wallet(String TransactionDate, BigDecimal CreditAmount, BigDecimal DebitAmount, BigDecimal Balance,
                  String CustomerRemark, String TransactionType, String RechargeNumber) {
        this.TransactionDate = TransactionDate;
        this.CreditAmount = CreditAmount;
        this.DebitAmount = DebitAmount;
        this.Balance = Balance;
        this.CustomerRemark = CustomerRemark;
        this.TransactionType = TransactionType;
        this.RechargeNumber = RechargeNumber;
    }

    public BigDecimal getBalance() {
        return Balance;
    }

    public BigDecimal getCreditAmount() {
        return CreditAmount;
    }

    public String getCustomerRemark() {
        return CustomerRemark;
    }

    public BigDecimal getDebitAmount() {
        return DebitAmount;
    }

    public String getRechargeNumber() {
        return RechargeNumber;
    }

    /**
     * Returned as raw text in whatever format the caller supplied; no date parsing happens here.
     */
    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setBalance(BigDecimal balance) {
        Balance = balance;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        CreditAmount = creditAmount;
    }

    public void setCustomerRemark(String customerRemark) {
        CustomerRemark = customerRemark;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        DebitAmount = debitAmount;
    }

    public void setRechargeNumber(String rechargeNumber) {
        RechargeNumber = rechargeNumber;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

}
