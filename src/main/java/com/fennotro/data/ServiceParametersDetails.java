/*
 * Serializable holder for one input parameter of a service, with every attribute kept as a String
 * exactly as passed in, including flags such as required and is_number and the maxlength. The
 * constructor fills every field except value, which starts null and changes only through setValue;
 * the rest is plain getters and setters with no validation.
 */
package com.fennotro.data;

import java.io.Serializable;

public class ServiceParametersDetails implements Serializable {

    /**
     * maxlength and the flag fields are text, so callers must parse or compare them themselves;
     * nothing here checks their format.
     */
    private String paramName,  backendName, field, required, maxlength, is_number, extra_parameter, value, operator_check, bill_fetch, bill_pay, capital, data;

    /**
     * Argument order follows field order but skips value, so the twelve strings run from paramName
     * to data with no slot for value.
     */
    public ServiceParametersDetails(String paramName, String backendName, String field, String required, String maxlength, String is_number, String extra_parameter, String operator_check, String bill_fetch, String bill_pay, String capital, String data) {
        this.paramName = paramName;
        this.backendName = backendName;
        this.field = field;
        this.required = required;
        this.maxlength = maxlength;
        this.is_number = is_number;
        this.extra_parameter = extra_parameter;
        // Null after construction, so a caller reading getValue before setValue gets null, not an
        // empty string.
        this.value = null;
        this.operator_check = operator_check;
        this.bill_fetch = bill_fetch;
        this.bill_pay = bill_pay;
        this.capital = capital;
        this.data = data;
    }

    public String getBackendName() {
        return backendName;
    }

    public String getBill_fetch() {
        return bill_fetch;
    }

    public String getBill_pay() {
        return bill_pay;
    }

    public String getCapital() {
        return capital;
    }

    public String getData() {
        return data;
    }

    public String getExtra_parameter() {
        return extra_parameter;
    }

    public String getField() {
        return field;
    }

    public String getIs_number() {
        return is_number;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getOperator_check() {
        return operator_check;
    }

    public String getParamName() {
        return paramName;
    }

    public String getRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public void setBill_fetch(String bill_fetch) {
        this.bill_fetch = bill_fetch;
    }

    public void setBill_pay(String bill_pay) {
        this.bill_pay = bill_pay;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra_parameter(String extra_parameter) {
        this.extra_parameter = extra_parameter;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setIs_number(String is_number) {
        this.is_number = is_number;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setOperator_check(String operator_check) {
        this.operator_check = operator_check;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    /**
     * The only way to give value content; it overwrites without checks and accepts null too.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
