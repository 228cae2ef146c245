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

    public LFRankListPresenter(String str, String str2, View view, IService iService, String str3) {
        super(str, str2, view, iService, str3);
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
        // Requires a non-null holder that has a module. Either being null throws.
        ModuleValue property = itemValueHolder.getModule().getProperty();
        if (property instanceof BasicModuleValue) {
            basicModuleValue = (BasicModuleValue)property;
        }
        if (basicModuleValue != null) {
            // With no action or report extend, the fields below stay at ReportExtend's defaults
            // and may go into the map as null.
            ReportExtend reportExtend = new ReportExtend();
            if (!(basicModuleValue.getAction() == null || basicModuleValue.getAction().getReportExtend() == null)) {
                ReportExtend reportExtend2 = basicModuleValue.getAction().getReportExtend();
                // arg1 joins spmC and spmD with an underscore. For spmC "rank" and spmD "item" it
                // is "rank_item". A null part appears as "null".
                reportExtend.arg1 = reportExtend2.spmC + "_" + reportExtend2.spmD;
                reportExtend.pageName = reportExtend2.pageName;
                reportExtend.scm = reportExtend2.scm;
                reportExtend.scmAB = reportExtend2.scmAB;
                reportExtend.scmC = reportExtend2.scmC;
                reportExtend.scmD = reportExtend2.scmD;
                reportExtend.spm = reportExtend2.spm;
                reportExtend.spmAB = reportExtend2.spmAB;
                reportExtend.spmC = reportExtend2.spmC;
                reportExtend.spmD = reportExtend2.spmD;
            }
            Map<String, String> hashMap = new HashMap<>(16);
            hashMap.put("arg1", reportExtend.arg1);
            hashMap.put("spm", reportExtend.spm);
            // Only scm, track_info and utparam are turned into empty strings. The other spm and
            // scm keys may hold null.
            hashMap.put("scm", reportExtend.scm == null ? "" : reportExtend.scm);
            hashMap.put("track_info", reportExtend.trackInfo == null ? "" : reportExtend.trackInfo);
            hashMap.put("utparam", TextUtils.isEmpty(reportExtend.utParam) ? "" : reportExtend.utParam);
            hashMap.put("spmAB", reportExtend.spmAB);
            hashMap.put("spmC", reportExtend.spmC);
            hashMap.put("spmD", reportExtend.spmD);
            hashMap.put("scmAB", reportExtend.scmAB);
            hashMap.put("scmC", reportExtend.scmC);
            hashMap.put("scmD", reportExtend.scmD);
            hashMap.put("nobelKey1", reportExtend.arg1);
            BasicItemValue basicItemValue = ActionExtractor.getBasicItemValue(itemValueHolder);
            String str = "";
            String str2 = str;
            if(basicItemValue!=null && basicItemValue.extraExtend != null) {
                // A missing key gives an empty string, so the action.value fallback below applies
                // in that case.
                str2 = basicItemValue.extraExtend.get("liveId") == null ? "" : String.valueOf(basicItemValue.extraExtend.get("liveId"));
                str = basicItemValue.extraExtend.get("screenId") == null ? "" : String.valueOf(basicItemValue.extraExtend.get("screenId"));
            }
            // Each id falls back to action.value on its own. Empty ids leave their keys out of the
            // map.
            if (TextUtils.isEmpty(str2) && basicItemValue != null && basicItemValue.action != null) {
                str2 = basicItemValue.action.value;
            }
            if (TextUtils.isEmpty(str) && basicItemValue != null && basicItemValue.action != null) {
                str = basicItemValue.action.value;
            }
            if (!TextUtils.isEmpty(str2)) {
                // roomid and liveid always carry the same value.
                hashMap.put("roomid", str2);
                hashMap.put("liveid", str2);
            }
            if (!TextUtils.isEmpty(str)) {
                hashMap.put("screenid", str);
            }
            hashMap.put("pid", "YOUR_PID");
            hashMap.put("cpsPid", "");
            hashMap.put("channelid", "");
            ((LFRankListContract.View)this.mView).setReportArgs(hashMap);
            ((LFRankListContract.View)this.mView).refreshReport();
            this.bindAutoTracker(((LFRankListContract.View)this.mView).getRenderView(), hashMap, "all_tracker");
        }
    }
}
