/*
 * Holds the outcome of one speed test as string fields whose JSON keys are pinned by @JSONField,
 * so renaming a Java field keeps the serialized key. apply fills it from an f value, and
 * SpeedTestImplementer creates one per inspect call and adds it to the result's speedtests list.
 */
package com.youku.arch.ntk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.speedtest.f;

public class SpeedTestInfo {

    private transient static IpChange $ipChange;

    @JSONField(name = "task_id")
    public String task_id;

    @JSONField(name = "bandwidth")
    public String bandwidth;

    @JSONField(name = "cmdConnectionTime")
    public String cmdConnectionTime;

    @JSONField(name = "duration")
    public String duration;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "ip")
    public String ip;

    @JSONField(name = "ruleId")
    public String ruleId;

    @JSONField(name = "error_code")
    public String error_code;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "detail")
    public String detail;

    @JSONField(name = "networkType")
    public String networkType;

    /**
     * Values prefixed with "" are turned into their text form, so 12 becomes "12"; bhQ is
     * serialized to a JSON string, and duration and networkType are not set here.
     */
    public void apply(f testResult) {
        if (AndroidInstantRuntime.support($ipChange, "7105")) {
            $ipChange.ipc$dispatch("7105", new Object[]{this, testResult});
            return;
        }

        bandwidth = "" + testResult.bhP;
        cmdConnectionTime = "" + testResult.bhR;
        id = testResult.id;
        task_id = "" + testResult.task_id;
        url = testResult.url;
        ip = testResult.ip;
        detail = JSON.toJSONString(testResult.bhQ);
        error_code = "" + testResult.error_code;
        ruleId = testResult.ruleId;
    }
}
