/*
 * Tracks clicks on the third-party authorization page's agree, disagree and back controls, along
 * with the page appearing and disappearing, through GarbetoInvoker's analytics. All three click
 * methods go through send, which adds the spm-cnt value from getSpm, and the overrides report this
 * page's name and SPM B to the GarbetoUTPage base.
 */
package com.youku.laifeng.module.login.ut;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;

import java.util.HashMap;

public class LoginThirdUTReporter extends GarbetoUTPage {
    static final String SPM_PAGE = "page_garbeto_thirdOAuth";
    static final String SPM_B = "thirdOAuth";
    static final String SPM_C = "button";

    /**
     * 点击同意
     */
    public void thirdAgree() {
        send("agree");
    }

    /**
     * 点击不同意
     */
    public void thirdDisagree() {
        send("disagree");
    }

    /**
     * 点击返回
     */
    public void thirdBack() {
        send("back");
    }

    /**
     * Uses a new map for each event; the control name, such as back, is the only thing that tells
     * apart clicks sharing these page constants.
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
