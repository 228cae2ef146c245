package com.youku.laifeng.laifenginterface.log;

import android.support.annotation.NonNull;

/**
 * Description:远程日志实现接口，按模块名打印
 */
public interface IRemoteLogger extends ILogger{

    /**
     * INFO
     * @param moduleName
     * @param tag
     * @param msg
     */
    void logi(@NonNull String moduleName, @NonNull String tag, @NonNull String msg);

    /**
     * DEBUG
     * @param moduleName
     * @param tag
     * @param msg
     */
    void logd(@NonNull String moduleName, @NonNull String tag, @NonNull String msg);

    /**
     * WARN
     * @param moduleName
     * @param tag
     * @param msg
     */
    void logw(@NonNull String moduleName, @NonNull String tag, @NonNull String msg);

    /**
     * WARN
     * @param moduleName
     * @param tag
     * @param msg
     * @param tr
     */
    void logw(@NonNull String moduleName, @NonNull String tag, @NonNull String msg, Throwable tr);

    /**
     * ERROR
     * @param moduleName
     * @param tag
     * @param msg
     */
    void loge(@NonNull String moduleName, @NonNull String tag, @NonNull String msg);

    /**
     * ERROR
     *
     * @param moduleName
     * @param tag
     * @param msg
     * @param tr
     */
    void loge(@NonNull String moduleName, @NonNull String tag, @NonNull String msg, Throwable tr);
}
