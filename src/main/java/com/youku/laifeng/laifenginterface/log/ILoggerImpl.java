/*
 * Prints log lines to Android Log and mirrors each printed line to the shared
 * IGarbetoLogIOPrintImpl sender, tagged NATIVE_LOG with the matching level. Every method first
 * calls isOpenPrintLog. That check reads the stored open_force_print_log switch and the
 * application's debuggable flag on each call, so a changed switch takes effect on the next log
 * call. An empty message prints a placeholder to Log and forwards nothing. The Throwable overloads
 * also fall back to a placeholder when tr is null. The single instance is created lazily by
 * getInstance.
 */
package com.youku.laifeng.laifenginterface.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.laifenginterface.GarbetoInterfaceImpl;
import com.youku.laifeng.laifenginterface.core.ISpLocalConfigImpl;
import com.youku.laifeng.laifenginterface.websocket.IGarbetoLogIOPrintImpl;

/**
 * 日志打印
 */
public class ILoggerImpl implements ILogger {
    /**
     * Lazily created singleton; the class keeps no other state.
     */
    private static ILoggerImpl sInstance;

    /**
     * The lock is taken only while sInstance is still null, so later calls return the existing
     * instance without synchronizing.
     */
    public static ILoggerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ILoggerImpl.class) {
                if (sInstance == null) {
                    sInstance = new ILoggerImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否打开日志打印：应用可调试或强制打印开关已打开
     *
     * @return
     */
    public boolean isOpenPrintLog() {
        // Forced-print switch; it defaults to false when it has never been stored.
        boolean isOpenNetDebug = ISpLocalConfigImpl.getInstance().getBoolean("open_force_print_log", false);
        Application application = GarbetoInterfaceImpl.getApplication();
        // A null application counts as not debuggable, so then only the forced switch can enable
        // printing; with FLAG_DEBUGGABLE set, the AND is nonzero and the result is true.
        boolean isDebuggable = application != null && 0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        return isDebuggable || isOpenNetDebug;
    }

    @Override
    public void logi(@NonNull String tag, @NonNull String msg) {
        if (!isOpenPrintLog()) {
            return;
        }
        // TextUtils.isEmpty treats null and the empty string alike; the placeholder goes only to
        // Log and never to the forwarder.
        if (TextUtils.isEmpty(msg)) {
            Log.i(tag, "message is null.");
            return;
        }
        Log.i(tag, msg);
        // Forwarded only after the local print, with the same tag and text.
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.INFO,
                tag,
                msg);
    }

    @Override
    public void logd(@NonNull String tag, @NonNull String msg) {
        if (!isOpenPrintLog()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "message is null.");
            return;
        }
        Log.d(tag, msg);
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.DEBUG,
                tag,
                msg);
    }

    @Override
    public void logw(@NonNull String tag, @NonNull String msg) {
        if (!isOpenPrintLog()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            Log.w(tag, "message is null.");
            return;
        }
        Log.w(tag, msg);
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.WARN,
                tag,
                msg);
    }

    @Override
    public void logw(@NonNull String tag, @NonNull String msg, Throwable tr) {
        if (!isOpenPrintLog()) {
            return;
        }
        // A missing Throwable is treated like an empty message: only the placeholder is printed
        // and nothing is forwarded, so callers without an exception need the two-argument
        // overload.
        if (TextUtils.isEmpty(msg) || tr == null) {
            Log.w(tag, "message is null or throwable is null.");
            return;
        }
        Log.w(tag, msg, tr);
        // Only msg is forwarded; the stack trace of tr reaches Log alone.
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.WARN,
                tag,
                msg);
    }

    @Override
    public void loge(@NonNull String tag, @NonNull String msg) {
        if (!isOpenPrintLog()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            Log.e(tag, "message is null.");
            return;
        }
        Log.e(tag, msg);
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.ERROR,
                tag,
                msg);
    }

    @Override
    public void loge(@NonNull String tag, @NonNull String msg, Throwable tr) {
        if (!isOpenPrintLog()) {
            return;
        }
        if (TextUtils.isEmpty(msg) || tr == null) {
            Log.e(tag, "message is null or throwable is null.");
            return;
        }
        // As with logw, the forwarder gets the bare message without the exception details.
        Log.e(tag, msg, tr);
        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.NATIVE_LOG,
                GarbetoLogLevel.ERROR,
                tag,
                msg);
    }
}
