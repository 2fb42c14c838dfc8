package com.fennotro.home;

/**
 * One wrong-recharge complaint row of DTHWrongRechargeList.
 */
public class IncorrectRecharge {
    public String imageName, status, referenceNumber, wrongNumber, rightNumber, description, remark, date;
}
