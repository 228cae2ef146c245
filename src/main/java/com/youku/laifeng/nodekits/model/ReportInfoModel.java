/*
 * Serializable tracking record of an index, a page name, scm and spm segment strings, track info
 * and UT parameters; only toString consults the static $ipChange hook.
 */
package com.youku.laifeng.nodekits.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ReportInfoModel implements Serializable {
    private static transient IpChange $ipChange;

    public int index;

    public String pageName;

    public String scmAB;
    public String scmC;
    public String scmD;

    public String spmAB;
    public String spmC;
    public String spmD;

    public String trackInfo;
    public String utParam;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // Fields appear in declaration order with strings in single quotes, so a new instance
        // prints index=0 and pageName='null'.
        return AndroidInstantRuntime.support(ipChange, "16866") ? (String) ipChange.ipc$dispatch("16866", new Object[]{this}) : "ReportInfoModel{index=" + this.index + ", pageName='" + this.pageName + '\'' + ", scmAB='" + this.scmAB + '\'' + ", scmC='" + this.scmC + '\'' + ", scmD='" + this.scmD + '\'' + ", spmAB='" + this.spmAB + '\'' + ", spmC='" + this.spmC + '\'' + ", spmD='" + this.spmD + '\'' + ", trackInfo='" + this.trackInfo + '\'' + ", utParam='" + this.utParam + '\'' + '}';
    }
}
