package com.fennotro.settings;

/**
 * One company bank account from BANK_DETAILS, where money can be deposited. accountType is the
 * server code: 1 saving, 2 current. icon is a path under the bank image base, or "".
 */
public final class BankDetailItem {
    public String name;
    public String accountNumber;
    public String holderName;
    public String accountType;
    public String branch;
    public String ifsc;
    public String icon;
}
