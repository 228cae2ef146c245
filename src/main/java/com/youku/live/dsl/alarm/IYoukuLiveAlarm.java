/*
 * Reports per business name either a failure with a code and message or a success at a monitor
 * point, each optionally with extra info.
 */
package com.youku.live.dsl.alarm;

import java.util.Map;

public interface IYoukuLiveAlarm {
    void commitFail(String biz, String errorCode, String errorMsg);
    void commitFail(String biz, String errorCode, String errorMsg, Map<String, String> info);
    void commitSuccess(String biz, String monitorPoint);
    void commitSuccess(String biz, String monitorPoint, Map<String, String> info);
}
