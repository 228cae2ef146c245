/*
 * Writes local log lines at info, debug, warn and error levels through the ILogger from
 * GarbetoInvoker.logger(), fetched afresh on each call so a logger installed later is used from
 * then on. Each method first checks whether an installed patch handles its string key, and if so
 * hands it the arguments in declaration order and returns without touching the logger. The warn
 * and error levels also have overloads taking a Throwable, which is forwarded unchanged.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.log.ILogger;

/**
 * Local logging facade over GarbetoInvoker.logger(). Every method does nothing when that returns
 * null, so a message logged before a logger exists is lost rather than failing.
 */
public class GarbetoLogUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    public static void logi(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17646")) {
            change.ipc$dispatch("17646", new Object[]{tag, message});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.logi(tag, message);
    }

    /**
     * Same lookup and early return as logi, ending in the logger's logd; the patch array holds tag
     * then message.
     */
    public static void logd(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17650")) {
            change.ipc$dispatch("17650", new Object[]{tag, message});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.logd(tag, message);
    }

    public static void logw(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17655")) {
            change.ipc$dispatch("17655", new Object[]{tag, message});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.logw(tag, message);
    }

    /**
     * The throwable is neither annotated nor checked, so it may be null and goes as given to the
     * logger's three-argument logw.
     */
    public static void logw(@NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17665")) {
            change.ipc$dispatch("17665", new Object[]{tag, message, throwable});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.logw(tag, message, throwable);
    }

    public static void loge(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17670")) {
            change.ipc$dispatch("17670", new Object[]{tag, message});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.loge(tag, message);
    }

    /**
     * Mirrors the warn overload with a Throwable but calls loge; the patch array is packed as tag,
     * message, throwable, the same order as the parameters.
     */
    public static void loge(@NonNull String tag, @NonNull String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17673")) {
            change.ipc$dispatch("17673", new Object[]{tag, message, throwable});
            return;
        }
        ILogger iLogger = GarbetoInvoker.logger();
        if (iLogger == null) {
            return;
        }
        iLogger.loge(tag, message, throwable);
    }
}
