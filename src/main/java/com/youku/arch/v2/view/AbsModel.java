/*
 * Abstract component model whose shared job is turning a ReportExtend's tracking fields into a
 * flat string map; AbsPresenter's reportExtend overload of bindAutoTracker passes that map on to
 * the tracker.
 */
package com.youku.arch.v2.view;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.Item2;

import java.util.Map;

/**
 * 通用组件模型
 */
public abstract class AbsModel<D extends Item2> implements IContract.Model<D> {
    private static transient IpChange $ipChange;

    @Override
    public Map<String, String> translateTrackMap(ReportExtend reportExtend) {
        // When the runtime reports support for this method's id, the call and its arguments go to
        // the dispatcher, and its result is returned in place of the body below.
        if (AndroidInstantRuntime.support($ipChange,"53275")){
            return (Map<String,String>)$ipChange.ipc$dispatch("53275",new Object[]{this,reportExtend});
        }
        // Values are copied as they are, so null fields become null entries, which ArrayMap
        // allows.
        Map<String, String> arg1 = new ArrayMap<>(16);
        arg1.put("spm", reportExtend.spm);
        arg1.put("spmAB", reportExtend.spmAB);
        arg1.put("spmC", reportExtend.spmC);
        arg1.put("spmD", reportExtend.spmD);
        arg1.put("scm", reportExtend.scm);
        arg1.put("scmAB", reportExtend.scmAB);
        arg1.put("scmC", reportExtend.scmC);
        arg1.put("scmD", reportExtend.scmD);
        arg1.put("pageName", reportExtend.pageName);
        arg1.put("track_info", reportExtend.trackInfo);
        // Only arg1 gets a fallback: a null or empty value becomes the literal text "null".
        arg1.put("arg1", TextUtils.isEmpty(reportExtend.arg1) ? "null" : reportExtend.arg1);
        arg1.put("utparam", reportExtend.utParam);
        // The flag is stringified, e.g. true becomes "true".
        arg1.put("isCache", String.valueOf(reportExtend.isCache));
        return arg1;
    }

}
