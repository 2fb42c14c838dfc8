/*
 * Holds one operator's commission row as plain public strings and renders them for debugging;
 * toString labels commissionValue as CommissionSurcharge and isFlatPercent as IsFlat, and leaves
 * remark out of the output.
 */
package com.fennotro.settings;

/**
 * One operator's commission entry. Every field is a string, including the isSurcharge and isFlatPercent
 * flags.
 */
public final class Commission {
    public String operatorName, serviceType, commissionValue, isSurcharge, isFlatPercent, operatorId, operatorImage;

    public String remark;

    @Override
    public String toString() {
        return "Commission{" +
                "OperatorName='" + operatorName + '\'' +
                ", ServiceType='" + serviceType + '\'' +
                ", CommissionSurcharge='" + commissionValue + '\'' +
                ", IsSurcharge='" + isSurcharge + '\'' +
                ", IsFlat='" + isFlatPercent + '\'' +
                ", OperatorID='" + operatorId + '\'' +
                ", operator_image='" + operatorImage + '\'' +
                '}';
    }
}
