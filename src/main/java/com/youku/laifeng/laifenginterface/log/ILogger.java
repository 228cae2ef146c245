package com.youku.laifeng.laifenginterface.log;

import android.support.annotation.NonNull;

/**
 * Description:日志实现接口，需要关注，建议在 RemoteLogger 定义
 */
public interface ILogger {
    /**
     * INFO
     *
     * @param tag
     * @param msg
     */
    void logi(@NonNull String tag, @NonNull String msg);

    /**
     * DEBUG
     * @param tag
     * @param msg
     */
    void logd(@NonNull String tag, @NonNull String msg);

    /**
     * WARN
     * @param tag
     * @param msg
     */
    void logw(@NonNull String tag, @NonNull String msg);

    /**
     * WARN
     * @param tag
     * @param msg
     * @param tr
     */
    void logw(@NonNull String tag, @NonNull String msg, Throwable tr);

    /**
     * ERROR
     * @param tag
     * @param msg
     */
    void loge(@NonNull String tag, @NonNull String msg);

    /**
     * ERROR
     * @param tag
     * @param msg
     * @param tr
     */
    void loge(@NonNull String tag, @NonNull String msg, Throwable tr);
}
