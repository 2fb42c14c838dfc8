/*
 * Serializable bundle of one operator's service settings, plus a list of ServiceParametersDetails.
 * The settings are identifiers, icon, the has_* and status strings, amount limits, remarks,
 * customer care and charges, all as strings. It only stores values: nothing here parses, validates
 * or derives anything, so callers must interpret the string flags and the min and max amounts.
 * Serialization writes the list along with the strings, so every ServiceParametersDetails in it
 * must itself be Serializable, or writing fails with NotSerializableException.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceParameters implements Serializable {
    /**
     * Twenty strings kept verbatim. Fields such as has_plan and amount_editable are not booleans,
     * so a check must compare against the exact string the caller stored.
     */
    private String operator_id, operator_name, operator_code, service_id, icon, has_plan, has_roffer, has_promo,
            has_bill, status, services, amount_editable, plan_sheet, operator_remark, amount_remark,
            number_remark, customer_care, min_amount, max_amount, charges;

    /**
     * Twenty-one positional arguments, twenty of them strings, with the list eleventh between
     * status and services. Adjacent strings can be swapped without a compile error, so callers
     * must follow this exact order. The list is stored by reference, not copied.
     */
    public ServiceParameters(String operator_id, String operator_name, String operator_code, String service_id, String icon,
                             String has_plan, String has_roffer, String has_promo, String has_bill, String status,
                             ArrayList<ServiceParametersDetails> paramsList, String services, String amount_editable,
                             String plan_sheet, String operator_remark, String amount_remark, String number_remark,
                             String customer_care, String min_amount, String max_amount, String charges) {
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.operator_code = operator_code;
        this.service_id = service_id;
        this.icon = icon;
        this.has_plan = has_plan;
        this.has_roffer = has_roffer;
        this.has_promo = has_promo;
        this.has_bill = has_bill;
        this.status = status;
        this.paramsList = paramsList;
        this.services = services;
        this.amount_editable = amount_editable;
        this.plan_sheet = plan_sheet;
        this.operator_remark = operator_remark;
        this.amount_remark = amount_remark;
        this.number_remark = number_remark;
        this.customer_care = customer_care;
        this.min_amount = min_amount;
        this.max_amount = max_amount;
        this.charges = charges;
    }

    public String getAmount_editable() {
        return amount_editable;
    }

    public String getAmount_remark() {
        return amount_remark;
    }

    public String getCharges() {
        return charges;
    }

    public String getCustomer_care() {
        return customer_care;
    }

    public String getHas_bill() {
        return has_bill;
    }

    public String getHas_plan() {
        return has_plan;
    }

    public String getHas_promo() {
        return has_promo;
    }

    public String getHas_roffer() {
        return has_roffer;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returned as stored. A limit like "5000" must be parsed before comparing, because string
     * comparison puts "900" after "5000".
     */
    public String getMax_amount() {
        return max_amount;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getNumber_remark() {
        return number_remark;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getOperator_remark() {
        return operator_remark;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object.
     */
    public ArrayList<ServiceParametersDetails> getParamsList() {
        return paramsList;
    }

    public String getPlan_sheet() {
        return plan_sheet;
    }

    public String getService_id() {
        return service_id;
    }

    public String getServices() {
        return services;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount_editable(String amount_editable) {
        this.amount_editable = amount_editable;
    }

    public void setAmount_remark(String amount_remark) {
        this.amount_remark = amount_remark;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setCustomer_care(String customer_care) {
        this.customer_care = customer_care;
    }

    public void setHas_bill(String has_bill) {
        this.has_bill = has_bill;
    }

    public void setHas_plan(String has_plan) {
        this.has_plan = has_plan;
    }

    public void setHas_promo(String has_promo) {
        this.has_promo = has_promo;
    }

    public void setHas_roffer(String has_roffer) {
        this.has_roffer = has_roffer;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public void setNumber_remark(String number_remark) {
        this.number_remark = number_remark;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setOperator_remark(String operator_remark) {
        this.operator_remark = operator_remark;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; null is
     * accepted.
     */
    public void setParamsList(ArrayList<ServiceParametersDetails> paramsList) {
        this.paramsList = paramsList;
    }

    public void setPlan_sheet(String plan_sheet) {
        this.plan_sheet = plan_sheet;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared after the methods but still set by the constructor, since field position does not
     * affect initialization. It is null only if a null list was passed in or set.
     */
    private ArrayList<ServiceParametersDetails> paramsList;
}
