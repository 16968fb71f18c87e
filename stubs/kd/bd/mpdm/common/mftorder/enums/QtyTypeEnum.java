/*
 * Stand-in for the platform's quantity type enum, with the one value PurOrderCalMaterialUtils reads.
 */
package kd.bd.mpdm.common.mftorder.enums;

public enum QtyTypeEnum {
    REGULAR("A");

    private final String value;

    QtyTypeEnum(String value) {
        this.value = value;
    }

    /**
     * The value stored in a component row's qtytype.
     */
    public String getValue() {
        return value;
    }
}
