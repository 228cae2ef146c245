/*
 * Builds tracking entities for a live preview screen that reports isActivity as false and uses a
 * fixed page name and spm B. The entry entity names its event after the page itself, while the
 * others use the C part "livepreview", most with event names of the form
 * livepreview_home_<D>_click. Every method passes args through as given.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * 开播直播
 *
 */

public class UTPagePreShow extends UTPage{

    /**
     * The holder delays creating the single instance until getInstance is first called.
     */
    private static class UTPageInstance {
        private static final UTPagePreShow instance = new UTPagePreShow();
    }

    public static UTPagePreShow getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_livepreview";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    @Override
    public String getSpmB() {
        return "livepreview";
    }

    /**
     * 进入该页
     */
    public UTEntity getAccessEntity(int eventId, Map<String, String> args){
        // C and D are each a single space rather than empty strings, and the event name equals
        // getPageName().
        return new UTEntity(this, eventId, " ", " " , "page_garbeto_livepreview", args);
    }

    /**
     * 页面显示
     */
    public UTEntity getDisplayEntity(int eventId, Map<String, String> args){
        return new UTEntity(this, eventId, "livepreview", "home", "livepreview_home_display", args);
    }

    /**
     * 开播页面主页端点击
     */
    public UTEntity getHomeEntity(int eventId, Map<String, String> args){
        // Passes the same C, D and name as getDisplayEntity, so only eventId and args can set the
        // two events apart.
        return new UTEntity(this, eventId, "livepreview", "home", "livepreview_home_display", args);
    }

    /**
     * 直播标题点击
     */
    public UTEntity getTitleEntity(int eventId, Map<String, String> args){
        // From here on, D names the control and the event name places it between
        // "livepreview_home_" and "_click".
        return new UTEntity(this, eventId, "livepreview", "title", "livepreview_home_title_click", args);
    }

    /**
     * 美颜点击
     */
    public UTEntity getBeautyEntity(int eventId, Map<String, String> args){
        return new UTEntity(this, eventId, "livepreview", "beauty", "livepreview_home_beauty_click", args);
    }

    /**
     * 背景设置
     */
    public UTEntity getBackgroundEntity(int eventId, Map<String, String> args){
        return new UTEntity(this, eventId, "livepreview", "background", "livepreview_home_background_click", args);
    }

    /**
     * 直播分类点击
     */
    public UTEntity getClassifyEntity(int eventId, Map<String, String> args){
        return new UTEntity(this, eventId, "livepreview", "classify", "livepreview_home_classify_click", args);
    }

    /**
     * 开始直播点击
     */
    public UTEntity getStartEntity(int eventId, Map<String, String> args){
        return new UTEntity(this, eventId, "livepreview", "start", "livepreview_home_start_click", args);
    }
}
