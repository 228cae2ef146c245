/*
 * Declares the read-only properties a request exposes, such as its id, API name and version,
 * parameters, timeout, sync flag, cache and session needs, and custom domain; implementations must
 * also be Serializable.
 */
package com.youku.arch.io;

import android.os.Bundle;

import com.youku.arch.data.DataCallback;

import java.io.Serializable;
import java.util.Map;

public interface IRequest  extends Serializable {
    long getId();

    String getCacheTag();

    @Deprecated
    DataCallback getCallBack();

    Map<String, Object> getDataParams();

    String getData();

    String getApiName();

    String getVersion();

    boolean isNeedSession();

    int getTimeout();

    boolean isSync();

    long getStrategy();

    boolean isNeedCache();

    boolean isNeedECode();

    String getCustomDomain();

    Bundle getBundle();

    /**
     * 当请求失败重试次数
     */
    @Deprecated
    int getRetryTimes();

}
