package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * 个人主页UT数据打点
 *
 */
public class UTPagePersonalPage extends UTPage {
    /**
     * C value used by every entity on this page. Names here are page name + "_" + D and leave it
     * out.
     */
    private final String SPM_C = "personal";

    /**
     * Holder-class singleton, created lazily on first getInstance.
     */
    private static class UTPageInstance {
        private static final UTPagePersonalPage instance = new UTPagePersonalPage();
    }

    public static UTPagePersonalPage getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_personal";
    }

    @Override
    public String getSpmB() {
        return "20351117";
    }


    /**
     * 个人主页 编辑资料按钮点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageEditEntity(int eventId, HashMap<String, String> params) {
        // The edit button is logged with D "more", e.g. name "page_garbeto_personal_more".
        return new UTEntity(this, eventId, SPM_C, "more", getPageName() + "_more", params);
    }

    /**
     * 个人主页 个人信息入口点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageInfoClickEntity(int eventId,HashMap<String, String> params) {
        // The info-entry click uses "tasks", and its exposure uses "pv" below. The two belong
        // together.
        return new UTEntity(this, eventId, SPM_C, "tasks", getPageName() + "_tasks", params);
    }

    /**
     * 个人主页 个人信息入口曝光
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageInfoShowEntity(int eventId,HashMap<String, String> params) {
        // Exposure of the same entry whose click is logged as "tasks".
        return new UTEntity(this, eventId, SPM_C, "pv", getPageName() + "_pv", params);
    }

    /**
     * 个人主页 直播中展示区点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageLiveEntity(int eventId,HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "live", getPageName() + "_live", params);
    }

    /**
     * 个人主页 未开启直播入口点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageNoLiveEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "notlive", getPageName() + "_notlive", params);
    }

    /**
     * 个人主页 相册点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @param index     序列号 0开始
     * @return
     */
    public UTEntity getPersonalPageAlbumEntity(int eventId, HashMap<String, String> params, int index) {
        // index is appended unchanged. For example, 2 gives D "album_2" and name
        // "page_garbeto_personal_album_2", and -1 would give "album_-1".
        return new UTEntity(this, eventId, SPM_C, "album_" + index, getPageName() + "_album_" + index, params);
    }

    /**
     * 个人主页 语音点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageVoiceEntity(int eventId,HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "voicebar", getPageName() + "_voicebar", params);
    }

    /**
     * 个人主页 粉丝点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageFansEntity(int eventId,HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "fanlist", getPageName() + "_fanlist", params);
    }

    /**
     * 个人主页 关注点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageAttentionEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "follow", getPageName() + "_follow", params);
    }

    /**
     * 个人主页 私聊点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageChatEntity(int eventId, HashMap<String, String> params) {
        // Private chat uses "privatechat". The separate TA click below uses "clickchat".
        return new UTEntity(this, eventId, SPM_C, "privatechat", getPageName() + "_privatechat", params);
    }

    /**
     * 个人主页 TA点击
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageTeaseEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, SPM_C, "clickchat", getPageName() + "_clickchat", params);
    }

    /**
     * 个人主页 曝光
     *
     * @param eventId   UTEntity事件ID
     * @param params    埋点数据
     * @return
     */
    public UTEntity getPersonalPageShowEntity(int eventId, HashMap<String, String> params) {
        // Whole-page exposure uses "pvpage", distinct from the entry exposure "pv".
        return new UTEntity(this, eventId, SPM_C, "pvpage", getPageName() + "_pvpage", params);
    }
}
