/*
 * Holds one R-offer row: a type code and the amount and description strings, set once in the
 * constructor.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One R-offer row of PlansActivity: amount and description.
 */
public class ListDataItem implements Serializable {
    private int type;
    private String rechargeAmount, description;

    public ListDataItem(int type, String rechargeAmount, String description) {
        this.type = type;
        this.rechargeAmount = rechargeAmount;
        this.description = description;
    }

    /**
     * The amount is kept as text, exactly as it came.
     */
    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getDescription() {
        return description;
    }
}
