/*
 * Carries one mobile recharge plan's description, amount and validity as strings, with getters,
 * setters and a readable toString.
 */
package com.fennotro.data;

import java.io.Serializable;

public class MobilePlanDetails implements Serializable {
    private String description;
    private String rechargeAmount;
    private String validity;

    public MobilePlanDetails(String description, String rechargeAmount, String validity) {
        this.description = description;
        this.rechargeAmount = rechargeAmount;
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getValidity() {
        return validity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        // Each field is quoted in the output, e.g. ("Talk time", "199", "28 days") gives
        // MobilePlanDetails{description='Talk time', rechargeAmount='199', validity='28 days'}; a
        // null field prints as 'null'.
        return "MobilePlanDetails{" +
                "description='" + description + '\'' +
                ", rechargeAmount='" + rechargeAmount + '\'' +
                ", validity='" + validity + '\'' +
                '}';
    }
}
