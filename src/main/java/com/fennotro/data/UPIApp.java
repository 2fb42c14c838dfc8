/*
 * Serializable description of one UPI payment app and the account linked in it: ids, name, logo,
 * Android package name, UPI id, bank and account holder, all stored as given with plain getters
 * and setters.
 */
package com.fennotro.data;

import java.io.Serializable;

public class UPIApp implements Serializable {

    /**
     * Four constants in Android application-id form, the same kind of value that appPackageName
     * holds; nothing in this class compares them.
     */
    public static final String GPAY = "com.google.android.apps.nbu.paisa.user";
    public static final String PHONE_PE = "com.phonepe.app";
    public static final String PAYTM = "net.one97.paytm";
    public static final String BHIM = "in.org.npci.upiapp";

    private String appID, appName, appLogo, appPackageName, upiId, bankId, bankName, acHolderName;

    /**
     * Argument order follows field order; all eight are Strings, so swapping two, such as bankId
     * and bankName, compiles without warning.
     */
    public UPIApp(String appID, String appName, String appLogo, String appPackageName, String upiId, String bankId, String bankName, String acHolderName) {
        this.appID = appID;
        this.appName = appName;
        this.appLogo = appLogo;
        this.appPackageName = appPackageName;
        this.upiId = upiId;
        this.bankId = bankId;
        this.bankName = bankName;
        this.acHolderName = acHolderName;
    }

    public String getAcHolderName() {
        return acHolderName;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setAcHolderName(String acHolderName) {
        this.acHolderName = acHolderName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stored without any check that it names an installed package or matches one of the constants.
     */
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

}
