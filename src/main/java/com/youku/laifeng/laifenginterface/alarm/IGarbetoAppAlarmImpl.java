/*
 * Reports success and failure events through AppMonitor's Alarm API from one lazily created shared
 * instance. The overloads that take dimensions flatten the monitor point, any error fields and
 * each non-empty map entry into one comma-separated key=value string, which is passed along with
 * the call.
 */
package com.youku.laifeng.laifenginterface.alarm;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * Sends every alarm to AppMonitor under the single module name GarbetoAppAlarm.
 */
public class IGarbetoAppAlarmImpl implements IGarbetoAppAlarm {
    private static final String MODULE_NAME = "GarbetoAppAlarm";
    private static IGarbetoAppAlarmImpl sInstance;

    /**
     * Creates the instance on the first call, rechecking for null under the class lock before
     * constructing it.
     */
    public static IGarbetoAppAlarmImpl getInstance() {
        if (sInstance == null) {
            synchronized (IGarbetoAppAlarmImpl.class) {
                if (sInstance == null) {
                    sInstance = new IGarbetoAppAlarmImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void commitSuccess(@NonNull String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(MODULE_NAME, monitorPoint);
    }

    @Override
    public void commitSuccess(@NonNull String monitorPoint, Map<String, String> dimensions) {
        // From point play and map {a=1, b=""} this builds monitorPoint=play,a=1, so every kept
        // pair ends in a comma. Entries with a null or empty key or value are dropped, a null map
        // leaves only the point, and pair order follows the map's iteration order.
        StringBuilder proBuilder = new StringBuilder();
        proBuilder.append("monitorPoint" + "=" + monitorPoint);
        proBuilder.append(",");
        if (dimensions != null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    proBuilder.append(key).append("=").append(value).append(",");
                }
            }
        }
        AppMonitor.Alarm.commitSuccess(MODULE_NAME, monitorPoint, proBuilder.toString());
    }

    @Override
    public void commitFail(@NonNull String monitorPoint, @NonNull String errorCode, @NonNull String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE_NAME, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void commitFail(@NonNull String monitorPoint, @NonNull String errorCode, @NonNull String errorMsg, Map<String, String> dimensions) {
        // Here each pair is joined with a leading comma, so no trailing comma remains: point play,
        // code E1, message timeout and map {a=1} give
        // monitorPoint=play,errorCode=E1,errorMsg=timeout,a=1.
        StringBuilder proBuilder = new StringBuilder();
        proBuilder.append("monitorPoint" + "=" + monitorPoint);
        proBuilder.append(",");
        proBuilder.append("errorCode" + "=" + errorCode);
        proBuilder.append(",");
        proBuilder.append("errorMsg" + "=" + errorMsg);
        if (dimensions != null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    proBuilder.append(",").append(key).append("=").append(value);
                }
            }
        }
        // The built string goes before errorCode and errorMsg, which are also passed on their own.
        AppMonitor.Alarm.commitFail(MODULE_NAME, monitorPoint, proBuilder.toString(), errorCode, errorMsg);
    }
}
