/*
 * Holds the report values for an item: spm and scm codes and their split parts, arg1, track info,
 * page name, pvid, feed id, list index and cache flag. formatReportExtend copies them from a
 * fastjson object, and clone gives a shallow copy. Action.handleReport later builds spm, scm and
 * arg1 from the parts when they are empty and writes them into the same object.
 */
package com.youku.arch.pom.base;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ReportExtend implements ValueObject,Cloneable{
    private static transient IpChange $ipChange;

    public String spm;

    public String args1A;
    public String args1B;
    public String trackInfo;

    public String arg1;

    public String scm;

    public String pageName;

    public String utParam;

    public String spmAB;

    public String spmC;

    public String spmD;

    public String scmAB;

    public String scmC;

    public String scmD;

    public String pvid;

    public String feedId;

    // 列表底标（页面上的feed有一个自增数值）
    public int index;

    public String tag;
    // 分栏名称
    public String column;
    // 数据缓存标识
    public boolean isCache;

    /**
     * Returns null for null input. Every field of the class has a matching key that is copied only
     * when present, so absent keys leave strings null, index 0 and isCache false. Present string
     * keys go through JsonUtils.getString with an empty-string default.
     */
    public static ReportExtend formatReportExtend(JSONObject reportObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54304")) {
            return (ReportExtend) change.ipc$dispatch("54304", new Object[]{reportObj});
        }
        ReportExtend report = null;
        if (reportObj != null) {
            report = new ReportExtend();

            // spm and scm are taken as given here; Action.handleReport composes them from spmAB,
            // spmC and spmD later, and only when they are still empty.
            if (reportObj.containsKey("spm")) {
                report.spm = JsonUtils.getString(reportObj, "spm", "");
            }

            if (reportObj.containsKey("trackInfo")) {
                report.trackInfo = JsonUtils.getString(reportObj, "trackInfo", "");
            }

            if (reportObj.containsKey("arg1")) {
                report.arg1 = JsonUtils.getString(reportObj, "arg1", "");
            }
            if (reportObj.containsKey("scm")) {
                report.scm = JsonUtils.getString(reportObj, "scm", "");
            }

            if (reportObj.containsKey("pageName")) {
                report.pageName = JsonUtils.getString(reportObj, "pageName", "");
            }

            if (reportObj.containsKey("utParam")) {
                report.utParam = JsonUtils.getString(reportObj, "utParam", "");
            }

            if (reportObj.containsKey("spmAB")) {
                report.spmAB = JsonUtils.getString(reportObj, "spmAB", "");
            }

            if (reportObj.containsKey("spmC")) {
                report.spmC = JsonUtils.getString(reportObj, "spmC", "");
            }

            if (reportObj.containsKey("spmD")) {
                report.spmD = JsonUtils.getString(reportObj, "spmD", "");
            }

            if (reportObj.containsKey("scmAB")) {
                report.scmAB = JsonUtils.getString(reportObj, "scmAB", "");
            }

            if (reportObj.containsKey("scmC")) {
                report.scmC = JsonUtils.getString(reportObj, "scmC", "");
            }

            if (reportObj.containsKey("scmD")) {
                report.scmD = JsonUtils.getString(reportObj, "scmD", "");
            }

            if (reportObj.containsKey("pvid")) {
                report.pvid = JsonUtils.getString(reportObj, "pvid", "");
            }
            if (reportObj.containsKey("feedId")) {
                report.feedId= JsonUtils.getString(reportObj, "feedId", "");
            }
            //打点的一些其他参数
            if (reportObj.containsKey("tag")) {
                report.tag = JsonUtils.getString(reportObj, "tag","");
            }
            if (reportObj.containsKey("column")) {
                report.column = JsonUtils.getString(reportObj, "column", "");
            }
            if (reportObj.containsKey("args1A")) {
                report.args1A = JsonUtils.getString(reportObj, "args1A", "");
            }
            if (reportObj.containsKey("args1B")) {
                report.args1B = JsonUtils.getString(reportObj, "args1B", "");
            }
            if (reportObj.containsKey("index")) {
                report.index = JsonUtils.getInt(reportObj, "index", 0);
            }
            if (reportObj.containsKey("isCache")) {
                report.isCache = JsonUtils.getBoolean(reportObj, "isCache", false);
            }
        }
        return report;
    }

    /**
     * Unless the call is dispatched through $ipChange, Object.clone makes a field-by-field copy.
     * All fields are strings or primitives, so assigning fields on the copy, as handleReport does,
     * leaves the original unchanged. Implementing Cloneable keeps Object.clone from throwing
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54301")) {
            return change.ipc$dispatch("54301", new Object[]{this});
        }
        return super.clone();
    }
}
