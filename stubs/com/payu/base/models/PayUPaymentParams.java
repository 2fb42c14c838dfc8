// Stand-in for PayU CheckoutPro's PayUPaymentParams and its Builder (not served): one order's fields.
package com.payu.base.models;

import java.util.HashMap;

/**
 * Holds only these order fields, not the library's others such as standing-instruction params; a
 * null additionalParams map becomes an empty one here.
 */
public class PayUPaymentParams {
    private final String amount, productInfo, key, phone, transactionId, firstName, email, surl, furl, userCredential;
    private final Boolean isProduction;
    private final HashMap<String, Object> additionalParams;

    PayUPaymentParams(Builder b) {
        amount = b.amount;
        isProduction = b.isProduction;
        productInfo = b.productInfo;
        key = b.key;
        phone = b.phone;
        transactionId = b.transactionId;
        firstName = b.firstName;
        email = b.email;
        surl = b.surl;
        furl = b.furl;
        userCredential = b.userCredential;
        additionalParams = b.additionalParams == null ? new HashMap<>() : b.additionalParams;
    }

    public String getAmount() { return amount; }
    public Boolean isProduction() { return isProduction; }
    public String getProductInfo() { return productInfo; }
    public String getKey() { return key; }
    public String getPhone() { return phone; }
    public String getTransactionId() { return transactionId; }
    public String getFirstName() { return firstName; }
    public String getEmail() { return email; }
    public String getSurl() { return surl; }
    public String getFurl() { return furl; }
    public String getUserCredential() { return userCredential; }
    public HashMap<String, Object> getAdditionalParams() { return additionalParams; }

    public static class Builder {
        private String amount, productInfo, key, phone, transactionId, firstName, email, surl, furl, userCredential;
        private Boolean isProduction = Boolean.FALSE;
        private HashMap<String, Object> additionalParams;

        public Builder setAmount(String amount) { this.amount = amount; return this; }
        public Builder setIsProduction(Boolean isProduction) { this.isProduction = isProduction; return this; }
        public Builder setProductInfo(String productInfo) { this.productInfo = productInfo; return this; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setPhone(String phone) { this.phone = phone; return this; }
        public Builder setTransactionId(String transactionId) { this.transactionId = transactionId; return this; }
        public Builder setFirstName(String firstName) { this.firstName = firstName; return this; }
        public Builder setEmail(String email) { this.email = email; return this; }
        public Builder setSurl(String surl) { this.surl = surl; return this; }
        public Builder setFurl(String furl) { this.furl = furl; return this; }
        public Builder setUserCredential(String userCredential) { this.userCredential = userCredential; return this; }
        public Builder setAdditionalParams(HashMap<String, Object> additionalParams) { this.additionalParams = additionalParams; return this; }

        public PayUPaymentParams build() {
            return new PayUPaymentParams(this);
        }
    }
}
