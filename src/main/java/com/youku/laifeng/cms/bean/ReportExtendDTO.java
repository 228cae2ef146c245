/*
 * Tracking parameters as public fields, plus an index and a nested ExtraDTO; ActionDTO keeps two
 * of these.
 */
package com.youku.laifeng.cms.bean;

public class ReportExtendDTO extends BaseDTO {
    public String feedId;
    public String arg1;
    public String spm;
    public String spmAB;
    public String spmC;
    public String spmD;
    public String scm;
    public String tag;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int index;
    public String column;
    public String scmAB;
    public String scmC;
    public String scmD;
    public String utParam;
    public ExtraDTO extra;
    public String pvid;
    public String pageName;
    public String args1A;
    public String args1B;
    public String trackInfo;//公共参数
}
