/*
 * Describes a page for UT statistics. Subclasses supply the B part of the spm, the page name and
 * whether the page is an activity. getSpm joins the fixed A part with getSpmB, and a subclass may
 * override getSpmA.
 */
package com.youku.laifeng.laifenginterface.analytics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * UT统计页面
 *
 */
public abstract class GarbetoUTPage implements Serializable {

    private transient static IpChange $ipChange;

    /**
     * 获取A段spm值
     *
     * @return a2ha4
     */
    public String getSpmA() {
        if (AndroidInstantRuntime.support($ipChange, "17657")) {
            return (String) $ipChange.ipc$dispatch("17657", new Object[]{this});
        }
        return "a2ha4";
    }

    /**
     * 获取B段spm,由使用方定义
     */
    public abstract String getSpmB();

    /**
     * 是不是页面，activity=true 否则等于false
     */
    public abstract boolean isActivity();

    public abstract String getPageName();

    public String getSpm() {
        if (AndroidInstantRuntime.support($ipChange, "17682")) {
            return (String) $ipChange.ipc$dispatch("17682", new Object[]{this});
        }
        // For example, if getSpmB returns "home", the result is "a2ha4.home".
        return getSpmA() + "." + getSpmB();
    }
}
