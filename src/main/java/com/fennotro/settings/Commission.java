package com.fennotro.settings;

/**
 * One operator's commission entry. Every field is a string, including the IsSurcharge and IsFlat
 * flags.
 */
public final class Commission {
    public String OperatorName, ServiceType, CommissionSurcharge, IsSurcharge, IsFlat, OperatorID, operator_image;

    public String remark;

    /**
     * remark is not included in this text.
     */
    @Override
    public String toString() {
        return "Commission{" +
                "OperatorName='" + OperatorName + '\'' +
                ", ServiceType='" + ServiceType + '\'' +
                ", CommissionSurcharge='" + CommissionSurcharge + '\'' +
                ", IsSurcharge='" + IsSurcharge + '\'' +
                ", IsFlat='" + IsFlat + '\'' +
                ", OperatorID='" + OperatorID + '\'' +
                ", operator_image='" + operator_image + '\'' +
                '}';
    }
}
