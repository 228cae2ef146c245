/*
 * Holds one click action as public fields: a type, a value, a nested ExtraDTO, two ReportExtendDTO
 * slots and a home-tab flag, with accessors for only some of them.
 */
package com.youku.laifeng.cms.bean;

public class ActionDTO extends BaseDTO {

    public String type;
    public ExtraDTO extra;
    public ReportExtendDTO reportExtend;
    public ReportExtendDTO report;
    public String value;
    public boolean showHomeTab;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ExtraDTO getExtra() {
        return extra;
    }

    public void setExtra(ExtraDTO extra) {
        this.extra = extra;
    }

    /**
     * Both accessors use the reportExtend field; the separate report field has no accessor.
     */
    public ReportExtendDTO getReportExtendDTO() {
        return reportExtend;
    }

    public void setReportExtendDTO(ReportExtendDTO reportExtendDTO) {
        this.reportExtend = reportExtendDTO;
    }
}
