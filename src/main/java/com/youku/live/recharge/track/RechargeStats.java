/*
 * Sends exchange-screen alarms under one fixed type, with codes 2001 to 2004 for auto-exchange
 * parameter, balance, exchange-start and query-timeout failures, and 0 for success.
 */
package com.youku.live.recharge.track;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.Map;

/** Reports the outcomes of the U-diamond exchange screen to the ILiveAlarm service. */
public class RechargeStats {

    private static final String TYPE = "garbeto-Ujewel-Exchange";

    public static void trackAutoExchangeParamError(String message, Map<String, String> args) {
        alarm("2001", message, args);
    }

    public static void trackBalanceLoadFailed(String message, Map<String, String> args) {
        alarm("2002", message, args);
    }

    public static void trackExchangeStartFailed(String message, Map<String, String> args) {
        alarm("2003", message, args);
    }

    public static void trackQueryTimeout(String status, Map<String, String> args) {
        // The given status is appended to a fixed message, so status "10" ends it with
        // "status=10".
        alarm("2004", "兑换结果查询超时 status=" + status, args);
    }

    public static void trackExchangeSuccess(Map<String, String> args) {
        alarm("0", "兑换成功", args);
    }

    /**
     * A missing ILiveAlarm service makes every call here a no-op.
     */
    private static void alarm(String code, String message, Map<String, String> args) {
        ILiveAlarm alarm = Dsl.getService(ILiveAlarm.class);
        if (alarm != null) {
            alarm.alarm(TYPE, code, message, args);
        }
    }
}
