package com.fennotro.data;

import java.io.Serializable;

/**
 * One state row of SelectState.
 */
public class StateHolder implements Serializable {
    public String stateId, stateName;
}
