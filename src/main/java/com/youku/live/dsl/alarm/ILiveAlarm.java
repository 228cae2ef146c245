/*
 * Reports an error by type, code and message, optionally with extra key-value info.
 */
package com.youku.live.dsl.alarm;

import java.util.Map;

public interface ILiveAlarm {
    void alarm(String errorType, String errorCodee, String errorMsg);
    void alarm(String errorType, String errorCodee, String errorMsg, Map<String, String> info);
}
