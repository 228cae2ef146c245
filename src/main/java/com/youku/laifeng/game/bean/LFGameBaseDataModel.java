/*
 * Holds four fields, api, v, ret and data, behind getter and setter pairs. data is a plain String,
 * so any structured payload is parsed elsewhere.
 */
package com.youku.laifeng.game.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LFGameBaseDataModel implements Serializable {
    /**
     * When AndroidInstantRuntime.support reports a method's id, that method passes its receiver
     * and arguments to ipc$dispatch on this object and skips its own body. Getters return the
     * dispatched result.
     */
    private static transient IpChange $ipChange;

    private String api;

    private String v;

    private String[] ret;

    private String data;

    public String getApi() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11954")) {
            return (String)ipChange$.ipc$dispatch("11954", new Object[]{this});
        }
        return api;
    }

    /**
     * In each setter the dispatch branch and the assignment exclude each other, so a dispatched
     * call leaves the field as it was.
     */
    public void setApi(String api) {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11959")) {
            ipChange$.ipc$dispatch("11959", new Object[]{this, api});
        }else {
            this.api = api;
        }
    }

    public String getV() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11963")) {
            return (String)ipChange$.ipc$dispatch("11963", new Object[]{this});
        }
        return v;
    }

    public void setV(String v) {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11968")) {
            ipChange$.ipc$dispatch("11968", new Object[]{this, v});
        }else {
            this.v = v;
        }
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements are
     * seen by this object.
     */
    public String[] getRet() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11970")) {
            return (String[])ipChange$.ipc$dispatch("11970", new Object[]{this});
        }
        return ret;
    }

    /**
     * Stores the reference it is given, so later changes to the caller's array show through
     * getRet; null is accepted.
     */
    public void setRet(String[] ret) {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11973")) {
            ipChange$.ipc$dispatch("11973", new Object[]{this, ret});
        }else {
            this.ret = ret;
        }
    }

    public void setData(String data) {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11976")) {
            ipChange$.ipc$dispatch("11976", new Object[]{this, data});
        }else {
            this.data = data;
        }
    }

    public String getData() {
         IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "11980")) {
            return (String)ipChange$.ipc$dispatch("11980", new Object[]{this});
        }
        return data;
    }
}
