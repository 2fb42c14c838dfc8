/*
 * Holds one member's identifiers, names, business name, mobile number and balance as plain
 * strings, with a getter and setter for each; being Serializable lets it be written to a Bundle or
 * stream.
 */
package com.fennotro.data;

import java.io.Serializable;

public class Member implements Serializable {
    /**
     * Every field, balance included, is a String stored exactly as given; nothing parses, trims or
     * checks for null.
     */
    private String ID, FirstName, LastName, Balance, DisplayID, BusinessName, MobileNumber;

    /**
     * Seven String parameters are assigned by position, so passing two in the wrong order compiles
     * and silently swaps the fields.
     */
    public Member(String ID, String firstName, String lastName, String balance, String displayID, String businessName, String MobileNumber) {
        this.ID = ID;
        FirstName = firstName;
        LastName = lastName;
        Balance = balance;
        DisplayID = displayID;
        BusinessName = businessName;
        this.MobileNumber = MobileNumber;

    }

    public String getBalance() {
        return Balance;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public String getDisplayID() {
        return DisplayID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getID() {
        return ID;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public void setDisplayID(String displayID) {
        DisplayID = displayID;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }
}
