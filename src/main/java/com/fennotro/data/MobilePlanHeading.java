package com.fennotro.data;

import java.io.Serializable;

/**
 * A heading row of a plan category; MobilePlansActivity passes an empty list of them.
 */
public class MobilePlanHeading implements Serializable {
}
