/*
 * Monitor points per module: register declares a point's measures and dimensions, commitSuccess
 * and commitFail record outcomes with an optional arg and, on failure, an error code and message,
 * and commit sends dimension values with numeric measures.
 */
package com.youku.live.dsl.usertrack;

import java.util.List;
import java.util.Map;

public interface IStatMonitor {
    void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions);
    void commitSuccess(String module, String monitorPoint);
    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);
    void commitSuccess(String module, String monitorPoint, String arg);
    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String arg);
    void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);
}
