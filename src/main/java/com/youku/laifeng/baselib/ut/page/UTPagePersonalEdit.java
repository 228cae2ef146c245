package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * 个人页编辑选中状态
 *
 */

public class UTPagePersonalEdit extends UTPage {
    /**
     * One C value shared by every entity this page builds.
     */
    private final String SPM_C = "personaledit";

    /**
     * Holder-class singleton, created lazily on first getInstance.
     */
    private static class UTPageInstance {
        private static final UTPagePersonalEdit instance = new UTPagePersonalEdit();
    }

    public static UTPagePersonalEdit getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_personaledit";
    }

    @Override
    public String getSpmB() {
        return "20351364";
    }


    /**
     * 个人页编辑选中状态 主页点击编辑
     *
     * @param eventId   UTEntity事件ID
     * @param params    参数
     */
    public UTEntity getPersonalPageEditEntity(int eventId, HashMap<String, String> params){
        // The name is the page name plus the D part, e.g. "page_garbeto_personaledit_job". SPM_C
        // is not part of the name.
        return new UTEntity(this, eventId, SPM_C, "job", getPageName() + "_job", params);
    }

    /**
     * 个人页编辑选中状态入口曝光
     *
     * @param eventId   UTEntity事件ID
     * @param params    参数
     */
    public UTEntity getPersonalPageTaskIconEntity(int eventId, HashMap<String, String> params){
        // D "pv" marks the entry exposure. The matching click uses "tasks" below.
        return new UTEntity(this, eventId, SPM_C, "pv", getPageName() + "_pv", params);
    }

    /**
     * 个人页编辑选中状态入口点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    参数
     */
    public UTEntity getPersonalPageTaskEntity(int eventId, HashMap<String, String> params){
        // Name is "page_garbeto_personaledit_tasks".
        return new UTEntity(this, eventId, SPM_C, "tasks", getPageName() + "_tasks", params);
    }

}
