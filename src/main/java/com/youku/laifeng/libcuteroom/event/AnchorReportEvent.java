/*
 * Groups event payloads about anchor reports: a get-report request carrying a new flag, and empty
 * report-new and report-read signals.
 */
package com.youku.laifeng.libcuteroom.event;

/**
 * 主播报告
 */
public class AnchorReportEvent {
    public static class AnchorReportEvent_GetReport{
        public boolean m_bNew;
        public AnchorReportEvent_GetReport(boolean isnew){
            m_bNew=isnew;
        }
    }

    public static class AnchorReportEvent_ReportNew{

    }

    public static class AnchorReportEvent_ReportReaded{

    }
}
