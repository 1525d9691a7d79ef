/*
 * Callback interface with one method taking a PEHttpDownInfo report.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerHttpMonitorListener {
    public void onPEPlayerHttpMonitor(PEHttpDownInfo info);
}
