/*
 * Takes named points within a group. PerfMonitorImp logs each point with the elapsed time.
 */
package com.youku.live.widgets.monitor;

public interface IPerfMonitor {
    void point(String group, String name);
}
