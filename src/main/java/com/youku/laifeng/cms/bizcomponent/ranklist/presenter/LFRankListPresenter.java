/*
 * Builds the report arguments for a rank-list module and hands them to the view. init reads the
 * module's BasicModuleValue and copies the report fields from its action into a fresh
 * ReportExtend. It then flattens those fields into a string map, and the item's extraExtend and
 * action add room, live and screen ids. The map goes to setReportArgs, refreshReport and
 * bindAutoTracker in that order, so the view refreshes with the new arguments before the tracker
 * is bound.
 */
package com.youku.laifeng.cms.bizcomponent.ranklist.presenter;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.ranklist.contract.LFRankListContract;
import com.youku.laifeng.cms.utils.ActionExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜Presenter
 */
public class LFRankListPresenter extends
    AbsPresenter<LFRankListContract.Model, LFRankListContract.View, ItemValueHolder>
    implements LFRankListContract.Presenter<LFRankListContract.Model, ItemValueHolder> {
    private static transient /* synthetic */ IpChange $ipChange;

    public LFRankListPresenter(String className, String viewClassName, View view, IService service, String config) {
        super(className, viewClassName, view, service, config);
    }

    @Override
    public void init(ItemValueHolder itemValueHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23000")) {
            ipChange.ipc$dispatch("23000", new Object[]{this, itemValueHolder});
            return;
        }
        super.init(itemValueHolder);
        BasicModuleValue basicModuleValue = null;
        ModuleValue property = itemValueHolder.getModule().getProperty();
        if (property instanceof BasicModuleValue) {
            basicModuleValue = (BasicModuleValue)property;
        }
        // A module whose property is not a BasicModuleValue gets no report arguments and no
        // tracker binding.
        if (basicModuleValue != null) {
            ReportExtend reportExtend = new ReportExtend();
            // Without an action report extend, the fields stay as a fresh ReportExtend leaves
            // them, and the map is still built and sent.
            if (!(basicModuleValue.getAction() == null || basicModuleValue.getAction().getReportExtend() == null)) {
                ReportExtend actionReportExtend = basicModuleValue.getAction().getReportExtend();
                // arg1 joins spmC and spmD with an underscore; for example, spmC "rank" and spmD
                // "2" give "rank_2". The same value is reused as nobelKey1.
                reportExtend.arg1 = actionReportExtend.spmC + "_" + actionReportExtend.spmD;
                reportExtend.pageName = actionReportExtend.pageName;
                reportExtend.scm = actionReportExtend.scm;
                reportExtend.scmAB = actionReportExtend.scmAB;
                reportExtend.scmC = actionReportExtend.scmC;
                reportExtend.scmD = actionReportExtend.scmD;
                reportExtend.spm = actionReportExtend.spm;
                reportExtend.spmAB = actionReportExtend.spmAB;
                reportExtend.spmC = actionReportExtend.spmC;
                reportExtend.spmD = actionReportExtend.spmD;
            }
            // scm, track_info and utparam become an empty string when missing. The other spm and
            // scm entries are put as they are, nulls included.
            Map<String, String> reportArgs = new HashMap<>(16);
            reportArgs.put("arg1", reportExtend.arg1);
            reportArgs.put("spm", reportExtend.spm);
            reportArgs.put("scm", reportExtend.scm == null ? "" : reportExtend.scm);
            // track_info and utparam are never copied from the action, so they come from the fresh
            // ReportExtend.
            reportArgs.put("track_info", reportExtend.trackInfo == null ? "" : reportExtend.trackInfo);
            reportArgs.put("utparam", TextUtils.isEmpty(reportExtend.utParam) ? "" : reportExtend.utParam);
            reportArgs.put("spmAB", reportExtend.spmAB);
            reportArgs.put("spmC", reportExtend.spmC);
            reportArgs.put("spmD", reportExtend.spmD);
            reportArgs.put("scmAB", reportExtend.scmAB);
            reportArgs.put("scmC", reportExtend.scmC);
            reportArgs.put("scmD", reportExtend.scmD);
            reportArgs.put("nobelKey1", reportExtend.arg1);
            BasicItemValue basicItemValue = ActionExtractor.getBasicItemValue(itemValueHolder);
            String screenId = "";
            // Both ids start empty and stay empty when the item or its extraExtend is missing.
            String liveId = screenId;
            if(basicItemValue!=null && basicItemValue.extraExtend != null) {
                // A missing key gives an empty string, so the action.value fallback below applies
                // in that case.
                liveId = basicItemValue.extraExtend.get("liveId") == null ? "" : String.valueOf(basicItemValue.extraExtend.get("liveId"));
                screenId = basicItemValue.extraExtend.get("screenId") == null ? "" : String.valueOf(basicItemValue.extraExtend.get("screenId"));
            }
            // Each id falls back to action.value on its own. With extraExtend {liveId: 123} and
            // action.value "456", liveId is "123" and screenId is "456".
            if (TextUtils.isEmpty(liveId) && basicItemValue != null && basicItemValue.action != null) {
                liveId = basicItemValue.action.value;
            }
            if (TextUtils.isEmpty(screenId) && basicItemValue != null && basicItemValue.action != null) {
                screenId = basicItemValue.action.value;
            }
            // roomid and liveid carry the same id and, like screenid, are left out when empty.
            if (!TextUtils.isEmpty(liveId)) {
                reportArgs.put("roomid", liveId);
                reportArgs.put("liveid", liveId);
            }
            if (!TextUtils.isEmpty(screenId)) {
                reportArgs.put("screenid", screenId);
            }
            // pid, cpsPid and channelid are fixed values, independent of the item.
            reportArgs.put("pid", "YOUR_PID");
            reportArgs.put("cpsPid", "");
            reportArgs.put("channelid", "");
            this.mView.setReportArgs(reportArgs);
            this.mView.refreshReport();
            // The same map given to the view is bound to the render view, with all_tracker as the
            // last argument.
            this.bindAutoTracker(this.mView.getRenderView(), reportArgs, "all_tracker");
        }
    }
}
