/*
 * Callback interface with one method taking a PESegDownInfo report.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerSegMonitorListener {
    public void onPEPlayerSegMonitor(PESegDownInfo info);
}
