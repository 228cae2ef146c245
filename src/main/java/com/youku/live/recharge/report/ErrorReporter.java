/*
 * Sends recharge alarms under one fixed type with a code for each stage: 1002 for report, 1003
 * products, 1004 order, 1005 order query, 1006 pay, and 0 for a success.
 */
package com.youku.live.recharge.report;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.Map;

/** Reports recharge failures (and the success count) to the ILiveAlarm service under one error type. */
public class ErrorReporter {

    /**
     * Groups every code below under one alarm type.
     */
    private static final String TYPE = "garbeto-Recharge-Coins";

    public static void report(String message, Map<String, String> args) {
        alarm("1002", message, args);
    }

    public static void reportProductsError(String message, Map<String, String> args) {
        alarm("1003", message, args);
    }

    public static void reportOrderError(String message, Map<String, String> args) {
        alarm("1004", message, args);
    }

    public static void reportQueryOrderError(String message, Map<String, String> args) {
        alarm("1005", message, args);
    }

    public static void reportPayError(String message, Map<String, String> args) {
        alarm("1006", message, args);
    }

    public static void reportRechargeSuccess(Map<String, String> args) {
        alarm("0", "充值成功", args);
    }

    /**
     * When the ILiveAlarm service is not available the report is dropped without error.
     */
    private static void alarm(String code, String message, Map<String, String> args) {
        ILiveAlarm alarm = Dsl.getService(ILiveAlarm.class);
        if (alarm != null) {
            alarm.alarm(TYPE, code, message, args);
        }
    }
}
