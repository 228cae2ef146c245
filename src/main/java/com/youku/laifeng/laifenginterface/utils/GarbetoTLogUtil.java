/*
 * Sends log lines, tagged with a module name, to the IRemoteLogger from
 * GarbetoInvoker.remoteLogger(). Methods without a module pass DEFAULT_MODULE_NAME first to the
 * matching module overload, so loge("Net", "timeout") ends up as remoteLogger.loge("GarbetoTlog",
 * "Net", "timeout"). Both layers first ask AndroidInstantRuntime whether a patch handles their
 * string key, so a patch on a module overload also catches the calls forwarded from the shorter
 * form, while a patch on a short form only sees tag and message.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.log.IRemoteLogger;

/**
 * Remote logging facade over GarbetoInvoker.remoteLogger(). Overloads without a module log under
 * DEFAULT_MODULE_NAME, and the module overloads make the actual logger call.
 */
public class GarbetoTLogUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;
    /**
     * Module name for every overload that takes no module argument; changing it moves all those
     * lines under another module in the remote log.
     */
    private static final String DEFAULT_MODULE_NAME = "GarbetoTlog";

    /**
     * Calls the module overload rather than the logger directly, so the null check on the remote
     * logger lives in one place per level.
     */
    public static void logi(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17592")) {
            change.ipc$dispatch("17592", new Object[]{tag, message});
        } else {
            logi(DEFAULT_MODULE_NAME, tag, message);
        }
    }

    /**
     * A patch taking this key sees only tag and message; the default module is not added to its
     * arguments.
     */
    public static void logd(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17598")) {
            change.ipc$dispatch("17598", new Object[]{tag, message});
        } else {
            logd(DEFAULT_MODULE_NAME, tag, message);
        }
    }

    /**
     * Forwards to the three-argument logw; with a throwable the four-argument overload below is
     * chosen instead.
     */
    public static void logw(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17606")) {
            change.ipc$dispatch("17606", new Object[]{tag, message});
        } else {
            logw(DEFAULT_MODULE_NAME, tag, message);
        }
    }

    /**
     * The throwable is passed on even when null; nothing here checks it.
     */
    public static void logw(@NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17611")) {
            change.ipc$dispatch("17611", new Object[]{tag, message, throwable});
        } else {
            logw(DEFAULT_MODULE_NAME, tag, message, throwable);
        }
    }

    /**
     * Error level without a throwable; it reaches the remote logger's three-argument loge under
     * the default module.
     */
    public static void loge(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17619")) {
            change.ipc$dispatch("17619", new Object[]{tag, message});
        } else {
            loge(DEFAULT_MODULE_NAME, tag, message);
        }
    }

    /**
     * Same forwarding as the warn overload with a throwable, ending in the four-argument loge.
     */
    public static void loge(@NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17624")) {
            change.ipc$dispatch("17624", new Object[]{tag, message, throwable});
        } else {
            loge(DEFAULT_MODULE_NAME, tag, message, throwable);
        }
    }

    /**
     * Module, tag and message go into the patch array in parameter order, the same three positions
     * the logger receives.
     */
    public static void logi(@NonNull String module, @NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17632")) {
            change.ipc$dispatch("17632", new Object[]{module, tag, message});
            return;
        }
        // The remote logger is looked up on each call. When it is null the entry is dropped, with
        // no fallback to GarbetoLogUtil or any other logger.
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.logi(module, tag, message);
    }

    /**
     * Same lookup and drop-on-null rule as the info overload, ending in the logger's logd.
     */
    public static void logd(@NonNull String module, @NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17636")) {
            change.ipc$dispatch("17636", new Object[]{module, tag, message});
            return;
        }
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.logd(module, tag, message);
    }

    /**
     * The module argument is used as given; an empty or different module is not replaced by
     * DEFAULT_MODULE_NAME here.
     */
    public static void logw(@NonNull String module, @NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17641")) {
            change.ipc$dispatch("17641", new Object[]{module, tag, message});
            return;
        }
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.logw(module, tag, message);
    }

    /**
     * Four-argument form: the throwable is forwarded last, matching the order used in the patch
     * array.
     */
    public static void logw(@NonNull String module, @NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17653")) {
            change.ipc$dispatch("17653", new Object[]{module, tag, message, throwable});
            return;
        }
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.logw(module, tag, message, throwable);
    }

    /**
     * Nothing is reported to the caller when the line is dropped, so callers cannot tell whether
     * it was sent.
     */
    public static void loge(@NonNull String module, @NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17662")) {
            change.ipc$dispatch("17662", new Object[]{module, tag, message});
            return;
        }
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.loge(module, tag, message);
    }

    /**
     * Like the other module overloads, this does nothing when no remote logger exists and reports
     * nothing to the caller.
     */
    public static void loge(@NonNull String module, @NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17669")) {
            change.ipc$dispatch("17669", new Object[]{module, tag, message, throwable});
            return;
        }
        IRemoteLogger iRemoteLogger = GarbetoInvoker.remoteLogger();
        if (iRemoteLogger == null) {
            return;
        }
        iRemoteLogger.loge(module, tag, message, throwable);
    }
}
