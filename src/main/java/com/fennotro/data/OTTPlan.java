/*
 * Serializable value object for one plan, holding its id, code, duration, duration in days and
 * amount. The constructor sets all five, and each has a plain getter and setter.
 */
package com.fennotro.data;

import java.io.Serializable;

public class OTTPlan  implements Serializable {
    /**
     * All five values are kept as strings, including the day count and the amount. Callers must
     * parse them, and nothing here checks format or null.
     */
    private String plan_id, planCode, duration, duration_in_days, amount;

    public OTTPlan(String plan_id, String planCode, String duration, String duration_in_days, String amount) {
        this.plan_id = plan_id;
        this.planCode = planCode;
        this.duration = duration;
        this.duration_in_days = duration_in_days;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getDuration() {
        return duration;
    }

    public String getDuration_in_days() {
        return duration_in_days;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_in_days(String duration_in_days) {
        this.duration_in_days = duration_in_days;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
}
