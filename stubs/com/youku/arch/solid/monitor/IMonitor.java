// Stand-in for the Solid loader's monitor callback (com.youku.arch.solid, the host's SDK), as DefaultMonitorImpl in the
// tree and the Application implement it.
package com.youku.arch.solid.monitor;

import java.util.Map;

public interface IMonitor {
    void reportStageResult(SolidMonitor.Stage stage, Map<SolidMonitor.Params, String> map);
}
