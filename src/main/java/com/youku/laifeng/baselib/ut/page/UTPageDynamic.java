/*
 * Builds tracking entities for a feed page that can appear as the recommended feed, the followed
 * feed or a personal feed, all through one shared instance. setPageFrom stores the current source
 * in pageFrom, and the page name, spm B and spm C are recomputed from it on every call. Each
 * builder therefore picks up whichever source was set last. Callers need to set the source before
 * building entities for a page, and a later setPageFrom on the shared instance renames everything
 * built after it.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageDynamic extends UTPage {

    /**
     * These three constants are the only values the switches recognize; any other string falls
     * through to the recommend defaults.
     */
    public static final String PAGE_RECOMMEND = "recommend_page";
    public static final String PAGE_ATTENTION = "attention_page";
    public static final String PAGE_PERSONAL = "personal_page";

    //默认是动态页面
    private String pageFrom = PAGE_RECOMMEND;

    /**
     * A null argument is stored as is, after which every getPageName, getSpmB or builder call
     * throws NullPointerException, because a switch on a null String throws.
     */
    public void setPageFrom(String pageFrom) {
        LogUtil.d(UTPageDynamic.class.getSimpleName(), "PageName = " + pageFrom);
        this.pageFrom = pageFrom;
    }

    public UTPageDynamic() {
    }

    public static UTPageDynamic getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        // Recomputed on each call rather than cached, so the value follows the latest setPageFrom.
        return switchPageName();
    }

    @Override
    public String getSpmB() {
        return switchSpmB();
    }

    @Override
    public boolean isActivity() {
        return false;
    }


    /**
     * 动态详情页面滑动tab
     */
    public UTEntity getDynamicTabEntity(int eventId, HashMap<String, String> attr) {
        // Names follow the current feed, e.g. with PAGE_ATTENTION this gives
        // "page_garbeto_followlive_tab" under spm C "followlive".
        return new UTEntity(this, eventId, switchSpmC(), "tab", getPageName() + "_tab", attr);
    }

    /**
     * 进入详情页面
     */
    public UTEntity getDynamicDetailEntity(int eventId, HashMap<String, String> attr, int location) {
        // The action name is used both as spm D and, appended to the page name, as the event name;
        // under PAGE_PERSONAL this gives details and page_garbeto_personal_details.
        return new UTEntity(this, eventId, switchSpmC(), "details", getPageName() + "_details", attr);
    }

    /**
     * 点击评论图标
     */
    public UTEntity getDynamicCommentEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "comment", getPageName() + "_comment", attr);
    }

    /**
     * 点击喜欢按钮
     */
    public UTEntity getDynamicLikeEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "clickfabulous", getPageName() + "_clickfabulous", attr);
    }

    /**
     * 点击对话按钮
     */
    public UTEntity getDynamicAccostEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "clickchat", getPageName() + "_clickchat", attr);
    }

    /**
     * 点击头像
     */
    public UTEntity getDynamicAvatarEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "clickloadavatar", getPageName() + "_clickloadavatar", attr);
    }

    /**
     * 点击进入直播间
     */
    public UTEntity getDynamicLiveEntity(int eventId, HashMap<String, String> attr, int location) {
        return new UTEntity(this, eventId, switchSpmC(), "live", getPageName() + "_live", attr);
    }

    /**
     * Follows the same pattern with the action detailstype; under the default recommend source the
     * event name is page_garbeto_dynamic_detailstype.
     */
    public UTEntity getDynamicDetailTypeEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "detailstype", getPageName() + "_detailstype", attr);
    }

    /**
     * 点击视频播放
     */
    public UTEntity getDynamicVideoClickEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "clickupvideo", getPageName() + "_clickupvideo", attr);
    }

    /**
     * 点击话题跳转
     */
    public UTEntity getTopicClickEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "topiclabel", getPageName() + "_topiclabel", attr);
    }

    /**
     * 发现话题入口
     */
    public UTEntity getCentranceTopicClickEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "topicentrance", getPageName() + "_topicentrance", attr);
    }

    /**
     * 关注按钮点击
     */
    public UTEntity geAttentionButtonClickEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, switchSpmC(), "myfollow", getPageName() + "_myfollow", attr);
    }

    /**
     * The three switches must stay in step. Recommend maps to dynamic / 20349978 /
     * page_garbeto_dynamic, attention to followlive / 20350888 / page_garbeto_followlive, and
     * personal to personal / 20351117 / page_garbeto_personal.
     */
    private String switchSpmC() {
        // The initial value is the fallback for an unrecognized source, and the PAGE_RECOMMEND
        // case only repeats it.
        String spmC = "dynamic";
        switch (pageFrom) {
            case PAGE_RECOMMEND:
                spmC = "dynamic";
                break;
            case PAGE_ATTENTION:
                spmC = "followlive";
                break;
            case PAGE_PERSONAL:
                spmC = "personal";
                break;
        }
        return spmC;
    }

    private String switchSpmB() {
        String spmB = "20349978";
        switch (pageFrom) {
            case PAGE_RECOMMEND:
                spmB = "20349978";
                break;
            case PAGE_ATTENTION:
                spmB = "20350888";
                break;
            case PAGE_PERSONAL:
                spmB = "20351117";
                break;
        }
        return spmB;
    }

    private String switchPageName() {
        // An unknown source yields page_garbeto_dynamic here, so all three switches fall back to
        // the recommend values together.
        String pageName = "page_garbeto_dynamic";
        switch (pageFrom) {
            case PAGE_RECOMMEND:
                pageName = "page_garbeto_dynamic";
                break;
            case PAGE_ATTENTION:
                pageName = "page_garbeto_followlive";
                break;
            case PAGE_PERSONAL:
                pageName = "page_garbeto_personal";
                break;
        }
        return pageName;
    }

    /**
     * getInstance always returns the object created when this holder is first initialized, so
     * every caller that uses it shares one pageFrom.
     */
    private static class UTPageInstance {
        private final static UTPageDynamic instance = new UTPageDynamic();
    }
}
