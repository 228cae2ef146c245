/*
 * Sends one-click login page events through GarbetoInvoker's analytics. The click methods all
 * funnel into send with a fixed control name, while pageAppear and pageDisAppear mark when the
 * page is shown and hidden. The three SPM constants label each event, and the getPageName and
 * getSpmB overrides expose the same values to the GarbetoUTPage base.
 */
package com.youku.laifeng.module.login.ut;

import android.util.Log;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;

import java.util.HashMap;

/**
 * Reporter for the one-click login page. Each public click method maps to one fixed control name
 * under "page_garbeto_oneclicklogin".
 */
public class LoginOneClickTReporter extends GarbetoUTPage {
    static final String SPM_PAGE = "page_garbeto_oneclicklogin";
    static final String SPM_B = "oneclicklogin";
    static final String SPM_C = "button";

    /**
     * 同意
     */
    public void oneClickAgree() {
        send("agreeoneclick");
    }

    /**
     * 不同意
     */
    public void oneClickDisagree() {
        send("disagreeoneclick");
    }

    /**
     * 其他手机号
     */
    public void oneClickOtherNum() {
        Log.e("test","spm other");
        send("othernum");
    }

    /**
     * 更多方式
     */
    public void oneCLickMore() {
        send("more");
    }


    /**
     * Each click is tracked as page, SPM B, SPM C and control name, plus a new map carrying
     * spm-cnt from getSpm; for example, oneCLickMore reports control more under
     * page_garbeto_oneclicklogin.
     */
    private void send(String controlName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-cnt",getSpm());
        GarbetoInvoker.analytics().track4Click(SPM_PAGE, SPM_B, SPM_C, controlName, properties);
    }

    /**
     * 页面弹出互动
     */
    public void pageAppear() {
        GarbetoInvoker.analytics().pageAppear(SPM_PAGE, this);
    }

    /**
     * 页面消失互动
     */
    public void pageDisAppear() {
        GarbetoInvoker.analytics().pageDisAppear(SPM_PAGE);
    }

    @Override
    public String getPageName() {
        return SPM_PAGE;
    }

    @Override
    public String getSpmB() {
        return SPM_B;
    }

    @Override
    public boolean isActivity() {
        return true;
    }
}
