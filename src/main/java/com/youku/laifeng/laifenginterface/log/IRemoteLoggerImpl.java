/*
 * Writes log lines through TLog under a module name and mirrors each line to
 * IGarbetoLogIOPrintImpl, tagged T_LOG with the matching level. The two-argument calls fill in
 * DEFAULT_MODULE_NAME and delegate to the module-name overloads. The Throwable overloads fold the
 * exception into the message text with getExceptionMsg, then reuse the plain overload, so TLog and
 * the forwarder receive the same string. No print switch or empty-message check is applied here,
 * unlike ILoggerImpl.
 */
package com.youku.laifeng.laifenginterface.log;

import android.support.annotation.NonNull;

import com.taobao.tao.log.TLog;
import com.youku.laifeng.laifenginterface.websocket.IGarbetoLogIOPrintImpl;

/**
 * Description:通过 TLog 打印远程日志
 */
public class IRemoteLoggerImpl implements IRemoteLogger {
    private static IRemoteLoggerImpl sInstance;

    /**
     * The lock is taken only while sInstance is still null; later calls return the existing
     * instance directly.
     */
    public static IRemoteLoggerImpl getInstance() {
        if (sInstance == null) {
            synchronized (IRemoteLoggerImpl.class) {
                if (sInstance == null) {
                    sInstance = new IRemoteLoggerImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Module name used whenever a caller passes only a tag and a message.
     */
    private static final String DEFAULT_MODULE_NAME = "GarbetoTlog";

    @Override
    public void logi(@NonNull String tag, @NonNull String msg) {
        logi(DEFAULT_MODULE_NAME, tag, msg);
    }

    @Override
    public void logd(@NonNull String tag, @NonNull String msg) {
        logd(DEFAULT_MODULE_NAME, tag, msg);
    }

    @Override
    public void logw(@NonNull String tag, @NonNull String msg) {
        logw(DEFAULT_MODULE_NAME, tag, msg);
    }

    @Override
    public void logw(@NonNull String tag, @NonNull String msg, Throwable tr) {
        logw(DEFAULT_MODULE_NAME, tag, msg, tr);
    }

    @Override
    public void loge(@NonNull String tag, @NonNull String msg) {
        loge(DEFAULT_MODULE_NAME, tag, msg);
    }

    @Override
    public void loge(@NonNull String tag, @NonNull String msg, Throwable tr) {
        loge(DEFAULT_MODULE_NAME, tag, msg, tr);
    }

    @Override
    public void logi(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        TLog.logi(moduleName, tag, msg);

        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.T_LOG,
                GarbetoLogLevel.INFO,
                tag,
                msg);
    }

    @Override
    public void logd(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        TLog.logd(moduleName, tag, msg);

        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.T_LOG,
                GarbetoLogLevel.DEBUG,
                tag,
                msg);
    }

    @Override
    public void logw(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        TLog.logw(moduleName, tag, msg);

        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.T_LOG,
                GarbetoLogLevel.WARN,
                tag,
                msg);
    }

    @Override
    public void logw(@NonNull String moduleName, @NonNull String tag, @NonNull String msg, Throwable tr) {
        // A null tr logs msg unchanged instead of failing; otherwise the combined exception text
        // is logged at WARN.
        if (tr != null) {
            logw(moduleName, tag, getExceptionMsg(msg, tr));
        } else {
            logw(moduleName, tag, msg);
        }
    }

    @Override
    public void loge(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        TLog.loge(moduleName, tag, msg);

        IGarbetoLogIOPrintImpl.getInstance().sendMessage(
                GarbetoLogType.T_LOG,
                GarbetoLogLevel.ERROR,
                tag,
                msg);
    }

    @Override
    public void loge(@NonNull String moduleName, @NonNull String tag, @NonNull String msg, Throwable tr) {
        // Same folding as logw, logged at ERROR through the three-argument overload.
        if (tr != null) {
            loge(moduleName, tag, getExceptionMsg(msg, tr));
        } else {
            loge(moduleName, tag, msg);
        }
    }

    /**
     * Builds "\t<msg>\t<class name>  <exception message>\r\n", then adds one "\tat  <frame>\r\n"
     * line per stack frame. If the text grows too long, it ends with "..." and a line giving the
     * total frame count.
     */
    private static String getExceptionMsg(String msg, Throwable tr) {
        StringBuilder expMsg = new StringBuilder();
        String tmpExpMsg = tr.getMessage();
        String cls = tr.getClass().getName();

        expMsg.append("\t");
        expMsg.append(msg + "\t");
        expMsg.append(cls);
        expMsg.append("  ");
        expMsg.append(tmpExpMsg);
        expMsg.append("\r\n");
        final StackTraceElement[] stack = tr.getStackTrace();
        boolean overflow = false;
        // When the exception message is null or empty, the built text is discarded and the
        // original msg is returned unchanged, without the class name or frames.
        if (tmpExpMsg != null && tmpExpMsg.length() != 0) {
            int ptr;
            for (ptr = 0; ptr < stack.length; ++ptr) {
                // The length is checked before each append, so the result can pass 30720 by one
                // frame line; for example, at length 30700 one more frame is still added and the
                // next iteration stops.
                if (expMsg.length() >= 30720) {
                    overflow = true;
                    break;
                }

                expMsg.append("\tat  ").append(stack[ptr]).append("\r\n");
            }

            if (overflow) {
                expMsg.append("...");
                // Reports the full number of frames in the stack, not how many were written.
                expMsg.append(String.format("\tTotal count %d. Ignore by overflow\r\n", stack.length));
            }

            msg = expMsg.toString();
        }

        return msg;
    }
}
