/*
 * Holds one customer bank account: the constructor stores all nine values as given, and each
 * getter returns its value unchanged. Every field is a String, including ac_type, bank_id and the
 * id, so the values keep the server's text as it came.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One of the customer's own bank accounts, as listed by CustomerBanks and edited in AddBank.
 * ac_type is the server code: 1 saving, 2 current.
 */
public class CustomerBank implements Serializable {
    private String id, ac_holder_name, bank_id, bank_name, ac_type, ac_number, ifsc, branch, mobile_number;

    /**
     * All nine parameters are Strings, so two of them passed in swapped order still compile;
     * callers must keep this order.
     */
    public CustomerBank(String id, String ac_holder_name, String bank_id, String bank_name, String ac_type, String ac_number, String ifsc, String branch, String mobile_number) {
        this.id = id;
        this.ac_holder_name = ac_holder_name;
        this.bank_id = bank_id;
        this.bank_name = bank_name;
        this.ac_type = ac_type;
        this.ac_number = ac_number;
        this.ifsc = ifsc;
        this.branch = branch;
        this.mobile_number = mobile_number;
    }

    public String getId() {
        return id;
    }

    public String getAc_holder_name() {
        return ac_holder_name;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAc_type() {
        return ac_type;
    }

    public String getAc_number() {
        return ac_number;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBranch() {
        return branch;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
