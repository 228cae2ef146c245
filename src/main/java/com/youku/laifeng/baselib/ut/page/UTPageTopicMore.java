/*
 * Builds the one click entity for the more-topics page. It passes C "button" and D "picktopic",
 * along with the caller's event code and args unchanged. isActivity reports true for this page.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * topic更多页面
 */
public class UTPageTopicMore extends UTPage {
    /**
     * Declared C value. The one builder below passes the same string as a literal instead of
     * reading this field, so changing only this field changes no output.
     */
    private final String SPM_C = "button";

    /**
     * Returns the single instance, created on first use through the holder class below.
     */
    public static UTPageTopicMore getInstance(){
        return UTPageTopicMore.UTPageInstance.instance;
    }

    private static class UTPageInstance {
        private static final UTPageTopicMore instance = new UTPageTopicMore();
    }

    /**
     * 埋点中，page_garbeto_moretopic
     */
    @Override
    public String getPageName() {
        return "page_garbeto_moretopic";
    }

    /**
     * 埋点中，moretopic
     */
    @Override
    public String getSpmB() {
        return "moretopic";
    }

    /**
     * 标识是否是activity
     */
    @Override
    public boolean isActivity(){
        return true;
    }

    /**
     * 点击更多页面topic
     */
    public UTEntity getTopicClickEntity(int controlHitEvent, HashMap<String, String> args){
        // This passes "button" as a literal, the same value as SPM_C. The name resolves to
        // "page_garbeto_moretopic_button_picktopic".
        return new UTEntity(this, controlHitEvent, "button", "picktopic", getPageName()+"_button_picktopic", args);
    }

}
