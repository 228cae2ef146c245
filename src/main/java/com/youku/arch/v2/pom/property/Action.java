/*
 * Holds one action parsed from JSON: its type, value, Extra parameters and report data, which may
 * arrive under either the report key or the reportExtend key. formatAction fills only the fields
 * whose keys are present, so absent keys stay null. getReportExtend returns reportExtend when it
 * is set and report otherwise. Before returning it, handleReport fills derived tracking strings on
 * that same object in place.
 */
package com.youku.arch.v2.pom.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.util.JsonUtils;

public class Action implements ValueObject {
    public String type;
    public String value;
    public Extra extra;
    public ReportExtend report;
    public ReportExtend reportExtend;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Reading the report also changes it, because handleReport writes spm, scm and arg1 into the
     * returned object. Since each is written only while empty, later calls leave values already
     * set.
     */
    public ReportExtend getReportExtend() {
        if (reportExtend != null) {
            handleReport(reportExtend);
            return reportExtend;
        }
        handleReport(report);
        return report;
    }

    private void handleReport(ReportExtend report) {
        if (report == null) {
            return;
        }
        // Builds spm from its parts only when spm is empty and spmAB is not, e.g. spmAB "a.b",
        // spmC "c", spmD "d" gives "a.b.c.d"; an existing spm is never overwritten.
        if (TextUtils.isEmpty(report.spm) && !TextUtils.isEmpty(report.spmAB)) {
            report.spm = report.spmAB + "." + report.spmC + "." + report.spmD;
        }
        if (TextUtils.isEmpty(report.scm) && !TextUtils.isEmpty(report.scmAB)) {
            report.scm = report.scmAB + "." + report.scmC + "." + report.scmD;
        }
        // Once arg1 is set it is kept; while empty it takes spmD.
        if (TextUtils.isEmpty(report.arg1)) {
            report.arg1 = report.spmD;
        }
    }

    /**
     * Both fields get the same object, so getReportExtend returns it whichever branch it takes.
     */
    public void setReportExtend(ReportExtend report) {
        this.report = report;
        this.reportExtend = report;
    }

    /**
     * 格式化成 Action 对象
     *
     * @param json 原始 JSONObject
     * @return Action 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Action formatAction(JSONObject json) {
        if (null == json) {
            return null;
        }
        Action target = new Action();
        if (json.containsKey("type")) {
            target.type = JsonUtils.getString(json, "type", "");
        }
        if (json.containsKey("value")) {
            target.value = JsonUtils.getString(json, "value", "");
        }
        if (json.containsKey("extra")) {
            // A present but null extra value gives a null Extra, since formatExtra returns null
            // for null input.
            target.extra = Extra.formatExtra(json.getJSONObject("extra"));
        }
        if (json.containsKey("report")) {
            target.report = ReportExtend.formatReportExtend(json.getJSONObject("report"));
        }
        if (json.containsKey("reportExtend")) {
            target.reportExtend = ReportExtend.formatReportExtend(json.getJSONObject("reportExtend"));
        }
        return target;
    }
}
