/*
 * Builds tracking entities for a card-style page whose spm and scm parts start as built-in
 * defaults and can be replaced at run time through setData. One shared instance holds that state,
 * so a setData call changes what every later getter and entity method returns. Each entity method
 * forms the event name as pageName_C_D from getPageName(), the C part and a D part, and passes the
 * caller's parameter map along.
 */
package com.youku.laifeng.baselib.ut.page;

import android.text.TextUtils;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 顶部新手引导：
 *
 *
 */
public class UTPageNewerChannel extends UTPage{
    /**
     * These defaults hold only until setData runs, which overwrites every one of them with the
     * map's value, so a key missing from the map leaves that field null.
     */
    private String mSpmAB = "a2ha4.13587933_NOVICETEST_CARD";
    private String mSpmB = "13587933";
    private String mSpmC = "card";
    private String mSpmD = "";
    private String mPageName;
    private String mScmAB="20140719.apircmd";
    private String mScmC="feed";
    private String mScmD="garbeto_9654723";
    /**
     * Last map passed to setData; non-null means caller data has been applied.
     */
    private HashMap<String, String> mDataMap;
    /**
     * The JVM creates the instance when getInstance first touches this holder, and class
     * initialization makes that creation happen once.
     */
    private static class UTPageInstance {
        private static final UTPageNewerChannel instance = new UTPageNewerChannel();
    }

    public static UTPageNewerChannel getInstance() {
        return UTPageInstance.instance;
    }

    public boolean isSetData() {
        return mDataMap != null;
    }

    /**
     * Passing null clears mDataMap so isSetData turns false again, but keeps the field values from
     * the previous call.
     */
    public void setData(HashMap<String, String> data) {
        this.mDataMap = data;
        if (this.mDataMap != null) {
            mPageName = this.mDataMap.get("pageName");
            mSpmAB = this.mDataMap.get("spmAB");
            mSpmB = this.mDataMap.get("spmB");
            mSpmC = this.mDataMap.get("spmC");
            mSpmD = this.mDataMap.get("spmD");
            mScmAB = this.mDataMap.get("scmAB");
            mScmC = this.mDataMap.get("scmC");
            mScmD = this.mDataMap.get("scmD");
        }
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getPageName() {
        return this.mPageName;
    }

    @Override
    public String getSpm() {
        String spm = null;
        // An empty or null spm AB, for example after setData without "spmAB", falls back to the
        // superclass value.
        if (!TextUtils.isEmpty(mSpmAB)) {
            spm = mSpmAB;
        } else {
            spm = super.getSpm();
        }
        return spm;
    }

    @Override
    public String getSpmB() {
        // The fallback is stored back into mSpmB, so later calls return it without this check.
        if (TextUtils.isEmpty(mSpmB)) {
            mSpmB = "13587933_NEWER_TUIJIAN";
        }
        return mSpmB;
    }

    /**
     * 进入个人主页
     * @param eventId 埋点类型
     * @param params 埋点数据
     * @return UTEntity
     */
    public UTEntity getGoPageEntity(int eventId, HashMap<String, String> params) {
        // With the default C part and page name "p", the name is "p_card_personal"; before setData
        // supplies a page name, string concatenation makes it "null_card_personal".
        return new UTEntity(this, eventId, mSpmC, "personal", getPageName() + "_"
                + mSpmC + "_personal", params);
    }

    /**
     * 内容按钮点击
     * @param eventId 埋点类型
     * @param params 埋点数据
     * @param type 内容类型
     * @return UTEntity
     */
    public UTEntity getChangeContentEntity(int eventId, HashMap<String, String> params, String type) {
        // The D part keeps the leading "_content_", so type "video" gives D "_content_video" and,
        // for page "p", name "p_card_content_video".
        return new UTEntity(this, eventId, mSpmC, "_content_"+type, getPageName() + "_"
                + mSpmC + "_content_"+type, params);
    }

    /**
     * 更多内容按钮点击
     * @param eventId 埋点类型
     * @param params 埋点数据
     * @return UTEntity
     */
    public UTEntity getMoreContentEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, mSpmC, "unfold", getPageName() + "_"
                + mSpmC + "_unfold", params);
    }

    /**
     * 去直播按钮点击
     * @param eventId 埋点类型
     * @param params 埋点数据
     * @return UTEntity
     */
    public UTEntity getGoLiveEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, mSpmC, "profilelive", getPageName() + "_"
                + mSpmC + "_profilelive", params);
    }

    /**
     * 关注按钮点击
     * @param eventId 埋点类型
     * @param params 埋点数据
     * @return UTEntity
     */
    public UTEntity getAttentionEntity(int eventId, HashMap<String, String> params) {
        return new UTEntity(this, eventId, mSpmC, "follow", getPageName() + "_"
                + mSpmC + "_follow", params);
    }

    public UTEntity getNovicCardShowEntity(int eventId, Map<String, String> args){
        if (args == null) {
            args = new HashMap<String, String>();
        }
        // A caller's map is modified in place, and any existing "scm" entry is replaced. With the
        // defaults the value is "20140719.apircmd.feed.garbeto_9654723".
        args.put("scm", mScmAB+"."+mScmC+"."+mScmD);
        // With the default empty mSpmD, D is "" and the name ends in "_card_".
        return new UTEntity(this, eventId, mSpmC, mSpmD, getPageName() + "_"
                + mSpmC + "_" + mSpmD, args);
    }

    /**
     * The caller supplies the D part c directly, and args is passed on unchanged.
     */
    public UTEntity getVideoPlayerClickEntity(int eventId, String c, Map<String, String> args) {
        return new UTEntity(this, eventId, mSpmC, c, getPageName() + "_"
                + mSpmC + "_" + c, args);
    }

}
