/*
 * Builds tracking entities for the privacy choice on the launch screen. Each builder passes C
 * "privacy" and the action as D. Its name joins the page name, the C value and the action with
 * underscores. The caller's event code and args pass through unchanged, and isActivity reports
 * true for this page.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * 启动页
 */
public class UTPageSplash extends UTPage {
    /**
     * The C value here is "privacy", and every event name below inserts it between the page name
     * and the action. For example, "page_garbeto_splashscreen_privacy_agree".
     */
    private final String SPM_C = "privacy";

    /**
     * Returns the lazily created single instance held by the holder class below, which is built
     * once on first use.
     */
    public static UTPageSplash getInstance(){
        return UTPageSplash.UTPageInstance.instance;
    }

    private static class UTPageInstance {
        private static final UTPageSplash instance = new UTPageSplash();
    }

    /**
     * 埋点中，page_garbeto_splashscreen
     */
    @Override
    public String getPageName() {
        return "page_garbeto_splashscreen";
    }

    /**
     * 埋点中，splashscreen
     */
    @Override
    public String getSpmB() {
        return "splashscreen";
    }

    /**
     * 标识是否是activity
     */
    @Override
    public boolean isActivity(){
        return true;
    }

    /**
     * 隐私同意
     */
    public UTEntity getPrivacyAgreeEntity(int controlHitEvent, HashMap<String, String> args){
        return new UTEntity(this, controlHitEvent, SPM_C, "agree", getPageName()+"_"+SPM_C+"_agree", args);
    }

    /**
     * 隐私不同意
     */
    public UTEntity getPrivacyNotAgreeEntity(int controlHitEvent, HashMap<String, String> args){
        // This refusal and the exit variant have different D values, "notagree" and
        // "notagreeandex", so they produce separate names:
        // "page_garbeto_splashscreen_privacy_notagree" and
        // "page_garbeto_splashscreen_privacy_notagreeandex".
        return new UTEntity(this, controlHitEvent, SPM_C, "notagree", getPageName()+"_"+SPM_C+"_notagree", args);
    }

    /**
     * 隐私不同意  - 退出应用
     */
    public UTEntity getExitAppEntity(int controlHitEvent, HashMap<String, String> args){
        return new UTEntity(this, controlHitEvent, SPM_C, "notagreeandex", getPageName()+"_"+SPM_C+"_notagreeandex", args);
    }

}
