/*
 * Contract for reporting monitor-point outcomes, either success or failure with an error code and
 * message, each optionally with a map of extra dimension pairs.
 */
package com.youku.laifeng.laifenginterface.alarm;

import android.support.annotation.NonNull;

import java.util.Map;

public interface IGarbetoAppAlarm {
    public void commitSuccess(@NonNull String monitorPoint);

    public void commitSuccess(@NonNull String monitorPoint, Map<String, String> dimensions);

    public void commitFail(@NonNull String monitorPoint, @NonNull String errorCode, @NonNull String errorMsg);

    public void commitFail(@NonNull String monitorPoint, @NonNull String errorCode, @NonNull String errorMsg, Map<String, String> dimensions);
}
