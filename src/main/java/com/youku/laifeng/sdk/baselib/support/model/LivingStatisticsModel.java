/*
 * Holds one statistics record made of an api name, start and end longs, a times count and a code,
 * with a getter and setter for each. Every accessor first copies the static $ipChange into a
 * local. When that holds an IpChange, the call goes to ipc$dispatch with a signature string naming
 * the method and an array of this plus any boxed argument, and numeric results are unboxed through
 * Number. Otherwise the accessor reads or writes the field directly.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LivingStatisticsModel implements Serializable {

    /**
     * While this is null, instanceof is false, so every accessor takes the plain field path.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * The fields are public, so code that touches them directly skips the accessors and their
     * dispatch check.
     */
    public String api;
    public long start;
    public long end;
    public int times;
    public int code;

    public String getApi() {
        // Reading the volatile field once into a local keeps the check and the dispatch on the
        // same object even if the field changes between them.
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("getApi.()Ljava/lang/String;", new Object[]{this}) : api;
    }

    public void setApi(String api) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setApi.(Ljava/lang/String;)V", new Object[]{this, api});
        } else {
            this.api = api;
        }
    }

    public long getStart() {
        IpChange ipChange = $ipChange;
        // Casting to Number rather than Long lets any numeric value returned by the dispatcher be
        // converted to long.
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getStart.()J", new Object[]{this})).longValue() : start;
    }

    public void setStart(long start) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive is boxed with Long.valueOf because the dispatch array holds only
            // Objects.
            ipChange.ipc$dispatch("setStart.(J)V", new Object[]{this, Long.valueOf(start)});
        } else {
            this.start = start;
        }
    }

    public long getEnd() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getEnd.()J", new Object[]{this})).longValue() : end;
    }

    public void setEnd(long end) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEnd.(J)V", new Object[]{this, Long.valueOf(end)});
        } else {
            this.end = end;
        }
    }

    public int getTimes() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getTimes.()I", new Object[]{this})).intValue() : times;
    }

    public void setTimes(int times) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimes.(I)V", new Object[]{this, Integer.valueOf(times)});
        } else {
            this.times = times;
        }
    }

    public int getCode() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getCode.()I", new Object[]{this})).intValue() : code;
    }

    public void setCode(int code) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCode.(I)V", new Object[]{this, Integer.valueOf(code)});
        } else {
            this.code = code;
        }
    }
}
