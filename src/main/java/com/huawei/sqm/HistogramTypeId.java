package com.huawei.sqm;

/**
 * The three running sums a Histogram keeps: per report cycle, once per play, other.
 */
public enum HistogramTypeId {
    TYPE_CYCLE(0),
    TYPE_ONCE(1),
    TYPE_OTHER(2);

    private final int typeId;

    HistogramTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
