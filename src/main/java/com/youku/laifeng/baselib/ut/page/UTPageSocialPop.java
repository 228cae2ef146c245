/*
 * Builds tracking entities for a social pop-up, all under one shared page identity. Each builder
 * passes the fixed C value "socialpop" and an action as the D value. It builds the name as the
 * page name plus "_" plus that action. The caller's event code and args pass through unchanged.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * 弹窗数据埋点
 */
public class UTPageSocialPop extends UTPage {
    /**
     * C value shared by every entity on this page. No name includes it, so only the D value and
     * the name change from one action to the next.
     */
    private final String SPM_C = "socialpop";

    /**
     * Returns the one shared instance. The holder class below is loaded, and the instance created,
     * only on the first call. The JVM's class initialisation makes that creation happen once, even
     * across threads.
     */
    public static UTPageSocialPop getInstance(){
        return UTPageInstance.instance;
    }

    private static class UTPageInstance {
        private static final UTPageSocialPop instance = new UTPageSocialPop();
    }

    /**
     * 埋点中，page_garbeto_socialpop
     */
    @Override
    public String getPageName() {
        return "page_garbeto_socialpop";
    }

    /**
     * 埋点中，20350859
     */
    @Override
    public String getSpmB() {
        return "20350859";
    }

    /**
     * 标识是否是activity
     */
    @Override
    public boolean isActivity(){
        return false;
    }

    /**
     * 弹窗曝光
     */
    public UTEntity getSocialPopShowEntity(int controlHitEvent, HashMap<String, String> args){
        // The name is the page name with the D value appended, which gives
        // "page_garbeto_socialpop_pop".
        return new UTEntity(this, controlHitEvent, SPM_C, "pop", getPageName()+"_pop", args);
    }

    /**
     * 确认搭讪
     */
    public UTEntity getSocialPopConfirmAccostEntity(int controlHitEvent, HashMap<String, String> args){
        return new UTEntity(this, controlHitEvent, SPM_C, "cilckpop", getPageName()+"_cilckpop", args);
    }

    /**
     * 点击选项
     * @param index 选项序号
     */
    public UTEntity getSocialPopChoiceEntity(int controlHitEvent, HashMap<String, String> args, int index){
        // The index is appended to both the D value and the name. Index 2 gives "cilckpop_2" and
        // "page_garbeto_socialpop_cilckpop_2". Any int, negative included, is concatenated as is.
        return new UTEntity(this, controlHitEvent, SPM_C, "cilckpop_"+index, getPageName()+"_cilckpop_"+index, args);
    }

    /**
     * 关闭弹窗
     */
    public UTEntity getSocialPopCloseEntity(int controlHitEvent, HashMap<String, String> args){
        // Closing gives D "closepop" and name "page_garbeto_socialpop_closepop", so it is counted
        // apart from the confirm and choice clicks.
        return new UTEntity(this, controlHitEvent, SPM_C, "closepop", getPageName()+"_closepop", args);
    }

    /**
     * 点击限时任务
     */
    public UTEntity getSocialPopTasksEntity(int controlHitEvent, HashMap<String, String> args){
        return new UTEntity(this, controlHitEvent, SPM_C, "clicktasks", getPageName()+"_clicktasks", args);
    }
}
