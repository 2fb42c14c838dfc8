// Stand-in for PayU CheckoutPro's ErrorResponse (not served): an error's code and message.
package com.payu.base.models;

public class ErrorResponse {
    private Integer errorCode;
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
