/*
 * Collects the data of one load for performance reporting and turns it into a flat string map.
 * Calls are chained: loadStart stamps the URL and start time, loadFinish stamps the end time with
 * a result code and message, and setApmStatus sets the outcome. build then reads these fields into
 * a new HashMap under lf_apm_ keys and adds the extra parameters last. The duration comes from
 * getLoadTime, where a positive setLoadTime value wins over the stamped times. Each method first
 * asks AndroidInstantRuntime about its id; when supported, the call returns what
 * $ipChange.ipc$dispatch gives and the body is skipped.
 */
package com.youku.laifeng.laifenginterface.analytics;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能监控参数的构建类
 *
 */

public class GarbetoApmPropertiesBuilder {
    private transient static IpChange $ipChange;
    private String apmUrl;
    private GarbetoApmStatus apmStatus;
    private long loadTime;
    private long loadStartTime;
    private long loadFinishTime;
    private int errorCode;
    private String errorMsg;
    /**
     * Starts as an empty map, so setExtParam and build work without setup. getExtParams hands out
     * this same map, so entries a caller adds to it also show up in build.
     */
    private Map<String, String> extParams = new HashMap<>();

    /**
     * 设置APM状态
     */
    public GarbetoApmPropertiesBuilder setApmStatus(GarbetoApmStatus apmStatus) {
        if (AndroidInstantRuntime.support($ipChange, "17656")) {
            return (GarbetoApmPropertiesBuilder) $ipChange.ipc$dispatch("17656", new Object[]{this, apmStatus});
        }
        this.apmStatus = apmStatus;
        return this;
    }

    /**
     * 开始加载
     */
    public GarbetoApmPropertiesBuilder loadStart(String apmUrl) {
        if (AndroidInstantRuntime.support($ipChange, "17661")) {
            return (GarbetoApmPropertiesBuilder) $ipChange.ipc$dispatch("17661", new Object[]{this, apmUrl});
        }
        this.apmUrl = apmUrl;
        loadStartTime = System.currentTimeMillis();
        return this;
    }

    /**
     * 加载完成
     */
    public GarbetoApmPropertiesBuilder loadFinish() {
        if (AndroidInstantRuntime.support($ipChange, "17668")) {
            return (GarbetoApmPropertiesBuilder) $ipChange.ipc$dispatch("17668", new Object[]{this});
        }

        // A plain finish is recorded as code 200 with an empty message.
        return loadFinish(200, "");
    }

    /**
     * 加载完成
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public GarbetoApmPropertiesBuilder loadFinish(int code, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "17677")) {
            return (GarbetoApmPropertiesBuilder) $ipChange.ipc$dispatch("17677", new Object[]{this, code, msg});
        }

        errorCode = code;
        errorMsg = msg;
        loadFinishTime = System.currentTimeMillis();
        return this;
    }

    /**
     * 设置加载时长
     */
    public GarbetoApmPropertiesBuilder setLoadTime(long loadTime) {
        if (AndroidInstantRuntime.support($ipChange, "17687")) {
            return (GarbetoApmPropertiesBuilder) $ipChange.ipc$dispatch("17687", new Object[]{this, loadTime});
        }
        this.loadTime = loadTime;
        return this;
    }

    /**
     * 获取实际加载时长
     */
    public long getLoadTime() {
        if (AndroidInstantRuntime.support($ipChange, "17692")) {
            return ((Long) $ipChange.ipc$dispatch("17692", new Object[]{this})).longValue();
        }

        // A positive explicit value is returned as is. Otherwise the result is the difference of
        // the stamps, e.g. start 1000 and finish 1350 give 350.
        return loadTime > 0 ? loadTime : loadFinishTime - loadStartTime;
    }

    public Map<String, String> getExtParams() {
        if (AndroidInstantRuntime.support($ipChange, "17696")) {
            return (Map) $ipChange.ipc$dispatch("17696", new Object[]{this});
        }
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        if (AndroidInstantRuntime.support($ipChange, "17698")) {
            $ipChange.ipc$dispatch("17698", new Object[]{this, extParams});
            return;
        }
        this.extParams = extParams;
    }

    public void setExtParam(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "17713")) {
            $ipChange.ipc$dispatch("17713", new Object[]{this, key, value});
            return;
        }
        try {
            // Any exception from put is printed rather than passed to the caller.
            extParams.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建成需要的数据模式
     */
    public HashMap<String, String> build() {
        if (AndroidInstantRuntime.support($ipChange, "17741")) {
            return (HashMap) $ipChange.ipc$dispatch("17741", new Object[]{this});
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("lf_apm_url", TextUtils.isEmpty(apmUrl) ? "" : apmUrl);
        // A status that was never set is reported as LOAD_EXCEPTION.
        GarbetoApmStatus status = apmStatus == null ? GarbetoApmStatus.LOAD_EXCEPTION : apmStatus;
        params.put("lf_apm_status", status.getStatus());
        params.put("lf_apm_loading_time", String.valueOf(getLoadTime()));
        // This tests the field itself, not the defaulted status, so error code and message are
        // added only after an explicit LOAD_FAILURE.
        if (apmStatus == GarbetoApmStatus.LOAD_FAILURE) {
            params.put("lf_apm_error_code", String.valueOf(errorCode));
            params.put("lf_apm_error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
        }
        if (extParams.size() > 0) {
            // Added after the lf_apm_ entries, so an extra parameter with the same key overwrites
            // that entry.
            params.putAll(extParams);
        }
        return params;
    }
}
