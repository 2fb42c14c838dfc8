package com.fennotro.data;

import java.util.ArrayList;

/**
 * Receives the circle list read from PLANS_URL.
 */
public interface PlansListener {
    void setPlans(ArrayList planList);
}
