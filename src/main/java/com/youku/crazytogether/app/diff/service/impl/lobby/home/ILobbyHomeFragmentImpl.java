/*
 * Implements the home-lobby analytics hooks by turning each call into a tracking record. Every
 * method first writes a log line under TAG. It then either reports a named click or load event
 * through LFStatistics.onEvent, or opens or closes a page-duration timer through
 * MobclickAgent.onPageStart and onPageEnd. No state is kept between calls. The only ordering rule
 * is that each page-start method is paired with its matching page-end method, and both sides pass
 * the same page name.
 */
package com.youku.crazytogether.app.diff.service.impl.lobby.home;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

public class ILobbyHomeFragmentImpl implements ILobbyHomeFragment {
    private static final String TAG = "ILobbyHomeFragmentImpl";
    /**
     * The event ids sent by these methods are string literals, so renaming a method does not
     * change what reaches the statistics backend; only editing the literal does.
     */
    @Override
    public void home_tab_first_anchor_page_load() {
        MyLog.e(TAG, "- home_tab_first_anchor_page_load -");
        LFStatistics.onEvent("home_tab_first_anchor_page_load");
    }

    @Override
    public void home_tab_first_new_page_load() {
        MyLog.e(TAG, "- home_tab_first_new_page_load -");
        LFStatistics.onEvent("home_tab_first_new_page_load");
    }

    @Override
    public void home_tab_first_recommend_page_load() {
        MyLog.e(TAG, "- home_tab_first_recommend_page_load -");
        LFStatistics.onEvent("home_tab_first_recommend_page_load");
    }

    @Override
    public void home_tab_first_recommend() {
        MyLog.e(TAG, "- home_tab_first_recommend -");
        LFStatistics.onEvent("home_tab_first_recommend");
    }

    /**
     * This event keeps the id "entertainment", while the matching page timers below use
     * "amusement"; a report keyed on one name will not include the other.
     */
    @Override
    public void home_tab_first_entertainment() {
        MyLog.e(TAG, "- home_tab_first_entertainment -");
        LFStatistics.onEvent("home_tab_first_entertainment");
    }

    @Override
    public void home_tab_first_anchor() {
        MyLog.e(TAG, "- home_tab_first_anchor -");
        LFStatistics.onEvent("home_tab_first_anchor");
    }

    @Override
    public void home_tab_first_new() {
        MyLog.e(TAG, "- home_tab_first_new -");
        LFStatistics.onEvent("home_tab_first_new");
    }

    @Override
    public void home_tab_first_new_tab_cover_click() {
        MyLog.e(TAG, "- home_tab_first_new_tab_cover_click -");
        LFStatistics.onEvent("home_tab_first_new_tab_cover_click");
    }

    @Override
    public void home_PC_live_cover_click() {
        MyLog.e(TAG, "- home_PC_live_cover_click -");
        LFStatistics.onEvent("home_PC_live_cover_click");
    }

    @Override
    public void home_recommendation_live_cover_click() {
        MyLog.e(TAG, "- home_recommendation_live_cover_click -");
        LFStatistics.onEvent("home_recommendation_live_cover_click");
    }

    @Override
    public void search_result_show() {
        MyLog.e(TAG, "- search_result_show -");
        LFStatistics.onEvent("search_result_show");
    }

    @Override
    public void search_result_item_click() {
        MyLog.e(TAG, "- search_result_item_click -");
        LFStatistics.onEvent("search_result_item_click");
    }
    /**
     * The event id reported here differs in letter case from the method name ("PC" in upper case),
     * so queries must use the string exactly as written.
     */
    @Override
    public void home_pc_ad_click() {
        MyLog.e(TAG, "- home_pc_ad_click -");
        LFStatistics.onEvent("home_PC_ad_click");
    }

    /**
     * The page name passed to Umeng is "view_search_result_view", not the method name. The end
     * method below uses the same string, and the two must stay identical for Umeng to pair a start
     * with its end.
     */
    @Override
    public void home_search_result_view_page_start() {
        MyLog.e(TAG, "- home_search_result_view_page_start -");
        MobclickAgent.onPageStart("view_search_result_view");
    }

    @Override
    public void home_search_result_view_page_end() {
        MyLog.e(TAG, "- home_search_result_view_page_end -");
        MobclickAgent.onPageEnd("view_search_result_view");
    }

    /**
     * Each start/end pair from here on shares one page name. Umeng measures the time spent on a
     * page between the two calls, so each end call is expected after the start call with the same
     * name.
     */
    @Override
    public void home_tab_first_tab_anchor_view_page_start() {
        MyLog.e(TAG, "- home_tab_first_tab_anchor_view_page_start -");
        MobclickAgent.onPageStart("home_tab_first_tab_anchor_view");
    }

    @Override
    public void home_tab_first_tab_anchor_view_page_end() {
        MyLog.e(TAG, "- home_tab_first_tab_anchor_view_page_end -");
        MobclickAgent.onPageEnd("home_tab_first_tab_anchor_view");
    }

    @Override
    public void home_tab_first_tab_recommend_view_page_start() {
        MyLog.e(TAG, "- home_tab_first_tab_recommend_view_page_start -");
        MobclickAgent.onPageStart("home_tab_first_tab_recommend_view");
    }

    @Override
    public void home_tab_first_tab_recommend_view_page_end() {
        MyLog.e(TAG, "- home_tab_first_tab_recommend_view_page_end -");
        MobclickAgent.onPageEnd("home_tab_first_tab_recommend_view");
    }

    @Override
    public void home_tab_first_tab_new_view_page_start() {
        MyLog.e(TAG, "- home_tab_first_tab_new_view_page_start -");
        MobclickAgent.onPageStart("home_tab_first_tab_new_view");
    }

    @Override
    public void home_tab_first_tab_new_view_page_end() {
        MyLog.e(TAG, "- home_tab_first_tab_new_view_page_end -");
        MobclickAgent.onPageEnd("home_tab_first_tab_new_view");
    }

    @Override
    public void home_tab_first_tab_amusement_view_page_start() {
        MyLog.e(TAG, "- home_tab_first_tab_amusement_view_page_start -");
        MobclickAgent.onPageStart("home_tab_first_tab_amusement_view");
    }

    @Override
    public void home_tab_first_tab_amusement_view_page_end() {
        MyLog.e(TAG, "- home_tab_first_tab_amusement_view_page_end -");
        MobclickAgent.onPageEnd("home_tab_first_tab_amusement_view");
    }
}
