/*
 * Pairs a start and an end value, both set by the constructor.
 */
package com.huawei.sqm;

public class DownloadNode {
    long start = 0;

    long end = 0;

    public DownloadNode(long newStart, long newEnd) {
        this.start = newStart;
        this.end = newEnd;
    }
}
