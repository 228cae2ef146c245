/*
 * Serializable record that holds an api name, an integer code, start and end values and a times
 * value, read and written through plain getters and setters. The fields are also public, so code
 * can set them directly and bypass the accessors. Nothing here links times to start and end or
 * checks any value. Each accessor first checks AndroidInstantRuntime for a handler keyed on its
 * own string; if one exists, it forwards this and the boxed argument to ipc$dispatch instead of
 * touching the field.
 */
package com.youku.laifeng.baselib.support.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LivingStatisticsModel implements Serializable {
    /**
     * Static, so it is shared across all instances and is never written out by Java serialization.
     */
    private static transient IpChange $ipChange;
    public String api;
    public int code;
    public long end;
    public long start;
    public long times;

    public String getApi() {
        if (AndroidInstantRuntime.support($ipChange, "6401")) {
            return (String) $ipChange.ipc$dispatch("6401", new Object[]{this});
        }
        return this.api;
    }

    public void setApi(String api) {
        if (AndroidInstantRuntime.support($ipChange, "6405")) {
            $ipChange.ipc$dispatch("6405", new Object[]{this, api});
            return;
        }
        this.api = api;
    }

    public long getStart() {
        if (AndroidInstantRuntime.support($ipChange, "6408")) {
            // The handler's Object result is cast to Long and unboxed, just as setters box their
            // primitive argument with Long.valueOf before dispatch.
            return ((Long) $ipChange.ipc$dispatch("6408", new Object[]{this})).longValue();
        }
        return this.start;
    }

    public void setStart(long start) {
        if (AndroidInstantRuntime.support($ipChange, "6413")) {
            // After dispatch the setter returns at once, so the field keeps its old value whenever
            // a handler takes the call.
            $ipChange.ipc$dispatch("6413", new Object[]{this, Long.valueOf(start)});
            return;
        }
        this.start = start;
    }

    public long getEnd() {
        if (AndroidInstantRuntime.support($ipChange, "6414")) {
            return ((Long) $ipChange.ipc$dispatch("6414", new Object[]{this})).longValue();
        }
        return this.end;
    }

    public void setEnd(long end) {
        if (AndroidInstantRuntime.support($ipChange, "6416")) {
            $ipChange.ipc$dispatch("6416", new Object[]{this, Long.valueOf(end)});
            return;
        }
        this.end = end;
    }

    public long getTimes() {
        if (AndroidInstantRuntime.support($ipChange, "6418")) {
            return ((Long) $ipChange.ipc$dispatch("6418", new Object[]{this})).longValue();
        }
        return this.times;
    }

    public void setTimes(long times) {
        if (AndroidInstantRuntime.support($ipChange, "6420")) {
            $ipChange.ipc$dispatch("6420", new Object[]{this, Long.valueOf(times)});
            return;
        }
        this.times = times;
    }

    public int getCode() {
        if (AndroidInstantRuntime.support($ipChange, "6424")) {
            return ((Integer) $ipChange.ipc$dispatch("6424", new Object[]{this})).intValue();
        }
        return this.code;
    }

    public void setCode(int code) {
        if (AndroidInstantRuntime.support($ipChange, "6425")) {
            $ipChange.ipc$dispatch("6425", new Object[]{this, Integer.valueOf(code)});
            return;
        }
        this.code = code;
    }
}
