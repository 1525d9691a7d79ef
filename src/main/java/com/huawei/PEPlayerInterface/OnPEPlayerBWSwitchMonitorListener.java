/*
 * Callback interface with one method taking a PEBWSwitchInfo report.
 */
package com.huawei.PEPlayerInterface;

public interface OnPEPlayerBWSwitchMonitorListener {
    public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);
}
