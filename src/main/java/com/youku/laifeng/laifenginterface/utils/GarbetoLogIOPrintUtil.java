/*
 * Routes log messages, with or without a type and level, to the IGarbetoLogIOPrint that
 * GarbetoInvoker.logIOPrint() returns, looking it up on each call. Both overloads first offer the
 * call to an installed patch through their string key and return right after dispatching, so the
 * printer is not called when a patch handles it.
 */
package com.youku.laifeng.laifenginterface.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.log.GarbetoLogLevel;
import com.youku.laifeng.laifenginterface.log.GarbetoLogType;
import com.youku.laifeng.laifenginterface.websocket.IGarbetoLogIOPrint;

/**
 * Forwards log messages to the IGarbetoLogIOPrint from GarbetoInvoker. Without one, messages are
 * dropped silently and no error reaches the caller.
 */
public class GarbetoLogIOPrintUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    /**
     * Type, level, tag and message are passed through unchanged, in parameter order, both to the
     * patch array and to the printer.
     */
    public static void sendMessage(GarbetoLogType garbetoLogType, GarbetoLogLevel garbetoLogLevel, String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17567")) {
            change.ipc$dispatch("17567", new Object[]{garbetoLogType, garbetoLogLevel, tag, message});
            return;
        }
        IGarbetoLogIOPrint iGarbetoLogIOPrint = GarbetoInvoker.logIOPrint();
        if (iGarbetoLogIOPrint == null) {
            return;
        }
        iGarbetoLogIOPrint.sendMessage(garbetoLogType, garbetoLogLevel, tag, message);
    }

    /**
     * The two-argument form calls the printer's own two-argument sendMessage rather than filling
     * in a default type or level here.
     */
    public static void sendMessage(String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17574")) {
            change.ipc$dispatch("17574", new Object[]{tag, message});
            return;
        }
        IGarbetoLogIOPrint iGarbetoLogIOPrint = GarbetoInvoker.logIOPrint();
        if (iGarbetoLogIOPrint == null) {
            return;
        }
        iGarbetoLogIOPrint.sendMessage(tag, message);
    }
}
