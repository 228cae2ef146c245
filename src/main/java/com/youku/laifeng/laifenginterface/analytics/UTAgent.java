/*
 * Wraps the UT tracker's page-view calls so each page's appear and disappear carry the properties
 * the app adds. pvEvent starts a view with pageAppear or pageAppearDonotSkip, then
 * startSessionForUt sets the page name, spm-cnt and A/B bucket. On disappear, updateSpm passes the
 * stored mLastSpm on as the next page's spm-url, and utPageDisAppear merges properties from
 * NobelSdkHolder and any APM values before ending the view. Every step returns early until the
 * analytics init manager reports it is initialized; mLastSpm is shared static state written by
 * setLastSpm and read on each disappear.
 */
package com.youku.laifeng.laifenginterface.analytics;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.youku.laifeng.laifenginterface.util.ABTestSpUtil;
import com.youku.nobelsdk.NobelSdkHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * UT统计
 *
 */
public class UTAgent {
    /**
     * Each method first asks AndroidInstantRuntime whether $ipChange handles its key; if it does,
     * the arguments go to ipc$dispatch in place of the method body.
     */
    private transient static IpChange $ipChange;
    private static final String TAG = "UTAgent";

    /**
     * Starts empty, so updateSpm sends nothing until setLastSpm stores a value; updateSpm never
     * clears it, so the same spm-url goes out on each later disappear.
     */
    public static String mLastSpm = "";

    private static boolean isInitialize() {
        if (AndroidInstantRuntime.support($ipChange, "17787")) {
            return (boolean) $ipChange.ipc$dispatch("17787", new Object[0]);
        }
        return IAnalyticsInitManagerImpl.getInstance().isInitialize();
    }

    /**
     * pv,appear页面出现的时候使用true, disappear页面退出的时候使用false
     */
    public static void pvEvent(Object pageObject, GarbetoApmPropertiesBuilder apmPropertiesBuilder, String page, String spmCnt, boolean appear,
                               boolean nodo) {
        if (AndroidInstantRuntime.support($ipChange, "17788")) {
            $ipChange.ipc$dispatch("17788", new Object[]{pageObject, apmPropertiesBuilder, page, spmCnt, appear, nodo});
            return;
        }

        if (!isInitialize()) {
            return;
        }

        // nodo only picks pageAppearDonotSkip over pageAppear; the disappear path is the same
        // either way.
        if (nodo) {
            if (appear) {
                // The begin time is stored per page name before the appear call, for isPVTimeLimit
                // to check on disappear.
                UTSdkTools.setPVBeginTime(page);
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(pageObject, page);
                startSessionForUt(pageObject, page, spmCnt);
            } else {
                // When isPVTimeLimit holds for this page the disappear is dropped: no spm update,
                // no properties, no pageDisAppear, and the debug print below is skipped too.
                if (UTSdkTools.isPVTimeLimit(page)) {
                    return;
                }
                // The next page's spm-url is set before this page's view ends.
                updateSpm();
                utPageDisAppear(pageObject, apmPropertiesBuilder);
            }
        } else {
            if (appear) {
                UTSdkTools.setPVBeginTime(page);
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObject, page);
                startSessionForUt(pageObject, page, spmCnt);
            } else {
                if (UTSdkTools.isPVTimeLimit(page)) {
                    return;
                }
                updateSpm();
                utPageDisAppear(pageObject, apmPropertiesBuilder);
            }
        }
        UTSdkTools.getInstance().printUtPVData(page, spmCnt, appear, nodo);
    }

    /**
     * 开始pv统计，更新页面名称以及spm-cnt和AB测试分桶参数
     */
    private static void startSessionForUt(Object pageObject, String page, String spmCnt) {
        if (AndroidInstantRuntime.support($ipChange, "17789")) {
            $ipChange.ipc$dispatch("17789", new Object[]{pageObject, page, spmCnt});
            return;
        }

        if (!isInitialize()) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObject, page);
        // The tracker's current properties are read and written back, so values set earlier, e.g.
        // by setExtraData, stay; a null map starts afresh.
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageObject);
        if (pageProperties == null) {
            pageProperties = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spmCnt)) {
            pageProperties.put("spm-cnt", spmCnt);
        }
        // The bucket code is written on every appear, even when spmCnt is empty.
        pageProperties.put("ABTestBuckets", ABTestSpUtil.getInstance().getABTestCode());
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, pageProperties);
    }

    /**
     * 设置APM参数，以及结束pv统计
     *
     * @param apmPropertiesBuilder disappear时需要填入，存在apm，耗时页面，
     *                             比如startAcitivity，dialog，等都需要增加apm埋点，appear 为null，
     *                             其余都不需要apm，因此appear时公参的传入会通过startSessionForUt跟disappear合并调用接口，
     */
    public static void utPageDisAppear(Object pageObject, GarbetoApmPropertiesBuilder apmPropertiesBuilder) {
        if (AndroidInstantRuntime.support($ipChange, "17790")) {
            $ipChange.ipc$dispatch("17790", new Object[]{pageObject, apmPropertiesBuilder});
            return;
        }

        if (!isInitialize()) {
            return;
        }
        Map<String, String> prevProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageObject);
        // The tracker's current properties go through NobelSdkHolder, and its result, or an empty
        // map if it returns null, is what gets written back.
        Map<String, String> pageProperties = NobelSdkHolder.getInstance().buildPageProperties(prevProperties);
        if (pageProperties == null) {
            pageProperties = new HashMap<>();
        }

        String utparamCntStr = pageProperties.get("utparam-cnt");
        if (TextUtils.isEmpty(utparamCntStr)) {
            // With no utparam-cnt property, the page utparam falls back to an abtest value of 0.
            utparamCntStr = "{\"abtest\":\"0\"}";
        }
        if (apmPropertiesBuilder != null) {
            HashMap<String, String> apmParams = apmPropertiesBuilder.build();
            if (apmParams != null && apmParams.size() > 0) {
                // APM values go in last, so they replace any property with the same key.
                pageProperties.putAll(apmParams);
            }
        }


        // Properties and utparam are updated before pageDisAppear ends the page view.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, pageProperties);
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(pageObject, utparamCntStr);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObject);

    }

    /**
     * 设置nextPageProperties 更新spm，更新上一个spm
     */
    private static void updateSpm() {
        if (AndroidInstantRuntime.support($ipChange, "17791")) {
            $ipChange.ipc$dispatch("17791", new Object[0]);
            return;
        }
        if (!isInitialize()) {
            return;
        }
        if (!TextUtils.isEmpty(mLastSpm)) {
            Map<String, String> nextPageProperties = new HashMap<>();
            nextPageProperties.put("spm-url", mLastSpm);
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageProperties);
        }
    }

    /**
     * 设置lastSpm,在下一次pvEvent中被消费
     */
    public static void setLastSpm(String spm) {
        if (AndroidInstantRuntime.support($ipChange, "17792")) {
            $ipChange.ipc$dispatch("17792", new Object[]{spm});
            return;
        }
        mLastSpm = spm;
    }

    /**
     * 获取lastSpm
     */
    public static String getLastSpm() {
        if (AndroidInstantRuntime.support($ipChange, "17794")) {
            return (String) $ipChange.ipc$dispatch("17794", new Object[0]);
        }
        return mLastSpm;
    }

    /**
     * 增加额外公参
     */
    public static void setExtraData(Object pageObject, HashMap<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "17796")) {
            $ipChange.ipc$dispatch("17796", new Object[]{pageObject, params});
            return;
        }
        if (!isInitialize()) {
            return;
        }

        if (params == null) {
            // A null map is replaced with an empty one, so the call then only writes back the
            // current properties.
            params = new HashMap<>();
        }
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageObject);
        if (pageProperties == null) {
            pageProperties = new HashMap<>();
        }

        if (params != null && params.size() > 0) {
            // New values replace existing properties with the same key.
            pageProperties.putAll(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, pageProperties);
    }
}
