/*
 * String keys for statistics events. Each constant names a view event on a first-tab home page,
 * the home follow tab or the search result screen, and its value is the constant's own name in
 * lower case.
 */
package com.youku.crazytogether.app.application.manager;

public class LFStatisticsPathKey {
    /** 首页－新_新-事件 */
    public static final String HOME_TAB_FIRST_TAB_NEW_VIEW = "home_tab_first_tab_new_view";

    /** 首页－新_推荐-事件 */
    public static final String HOME_TAB_FIRST_TAB_RECOMMEND_VIEW = "home_tab_first_tab_recommend_view";

    /**
     * Key for the view event of the anchor page under the first home tab.
     */
    public static final String HOME_TAB_FIRST_TAB_ANCHOR_VIEW = "home_tab_first_tab_anchor_view";

    /** 首页－新_娱乐-事件 */
    public static final String HOME_TAB_FIRST_TAB_AMUSEMENT_VIEW = "home_tab_first_tab_amusement_view";

    /** 首页－新_我的-事件 */
    public static final String HOME_TAB_FIRST_TAB_ME_VIEW = "home_tab_first_tab_me_view";

    /** 首页－新_消息-事件 */
    public static final String HOME_TAB_FIRST_TAB_MESSAGE_VIEW = "home_tab_first_tab_message_view";

    /** 首页－关注-事件 */
    public static final String HOME_TAB_ATT_VIEW = "home_tab_att_view";

    /** 搜索结果-事件 */
    public static final String VIEW_SEARCH_RESULT_VIEW = "view_search_result_view";


}
