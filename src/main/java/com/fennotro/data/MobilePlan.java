/*
 * Holds one plan category: its name, its plan details, an expanded flag and a list of headings,
 * all set once by the constructor. Getters expose the name and the plan list.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One plan category (a tab of MobilePlansActivity) with its plans.
 */
public class MobilePlan implements Serializable {
    private String type;
    private ArrayList<MobilePlanDetails> details;
    private boolean expanded;
    private ArrayList<MobilePlanHeading> headings;

    public MobilePlan(String type, ArrayList<MobilePlanDetails> details, boolean expanded, ArrayList<MobilePlanHeading> headings) {
        this.type = type;
        this.details = details;
        this.expanded = expanded;
        this.headings = headings;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this plan.
     */
    public ArrayList<MobilePlanDetails> getDetails() {
        return details;
    }
}
