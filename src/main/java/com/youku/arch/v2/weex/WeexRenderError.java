/*
 * Holds an error code and message as a serializable value. Each accessor first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its key. If it does, the call
 * goes to ipc$dispatch with this and the arguments, and the field is neither read nor written.
 * Otherwise the field is used directly.
 */
package com.youku.arch.v2.weex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WeexRenderError implements Serializable {
    /**
     * Static and transient, so it is shared by every instance and is not part of the serialized
     * form.
     */
    private static transient IpChange $ipChange;
    private String errorCode;
    private String msg;

    /**
     * The constructor has no dispatch check, so both fields are always assigned here.
     */
    public WeexRenderError(String errorCode, String msg) {
        super();
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public void setErrorCode(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53417")) {
            ipChange.ipc$dispatch("53417", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53418")) {
            ipChange.ipc$dispatch("53418", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "53419") ? ((String) ipChange.ipc$dispatch("53419", new Object[]{this})) : this.errorCode;
    }

    public String getMsg() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "53420") ? ((String) ipChange.ipc$dispatch("53420", new Object[]{this})) : this.msg;
    }
}
