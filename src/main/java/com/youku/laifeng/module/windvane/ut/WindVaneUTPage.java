/*
 * Supplies fixed analytics page data for the web-view page: it reports itself as an activity, with
 * a constant page name and SPM B value. Each getter first lets a runtime replacement registered
 * under its id answer; otherwise it returns its built-in constant.
 */
package com.youku.laifeng.module.windvane.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;

/**
 * 来疯WebView页面的UT统计信息
 */
public class WindVaneUTPage extends GarbetoUTPage {
    /**
     * Runtime change hook shared by all instances; when support() rejects a method's id, that
     * method falls through to its own body.
     */
    private static transient IpChange $ipChange;

    @Override
    public boolean isActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13125")) {
            return ((Boolean) ipChange.ipc$dispatch("13125", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13120")) {
            return (String) ipChange.ipc$dispatch("13120", new Object[]{this});
        }
        return "page_garbeto_web";
    }

    @Override
    public String getSpmB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13117")) {
            return (String) ipChange.ipc$dispatch("13117", new Object[]{this});
        }
        return "24045441";
    }
}
