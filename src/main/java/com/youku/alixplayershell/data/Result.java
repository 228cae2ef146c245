/*
 * Carries the outcome of an operation as either a value or an exception, chosen by which
 * constructor runs, while the other field stays null. The getters return the stored fields unless
 * the $ipChange hook takes the call.
 */
package com.youku.alixplayershell.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Result<T> {
    private static transient IpChange $ipChange;

    private T mObject;
    private Exception mException;

    public Result(T object) {
        mObject = object;
    }

    public Result(Exception e) {
        mException = e;
    }

    public T getObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8420")) {
            return (T) ipChange.ipc$dispatch("8420", new Object[]{this});
        }
        return mObject;
    }

    public Exception getException() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8469")) {
            return (Exception) ipChange.ipc$dispatch("8469", new Object[]{this});
        }
        return mException;
    }
}
