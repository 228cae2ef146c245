/*
 * Builds tracking entities for navigation tabs and sub-tabs. Each builder calls the seven-argument
 * UTEntity constructor with the caller's event code, a C value of "tab" or "subtab", a D value, a
 * short label and a spmCntName, then the caller's args, which are typed as a plain Map. Most
 * spmCntName values are fixed strings, and the category builders append an index. Each spmCntName
 * writes the page prefix "page_tnavigate" as a literal instead of calling getPageName, so changing
 * the page name does not change them.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * app入口
 */
public class UTPageSquare extends UTPage {
    /**
     * This is the prefix every spmCntName below also starts with, though each one repeats it as a
     * literal.
     */
    @Override
    public String getPageName() {
        return "page_tnavigate";
    }

    @Override
    public String getSpmB() {
        return "13624946";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    /**
     * instance
     *
     * @return UTPageSquare
     */
    public static UTPageSquare getInstance() {
        // Returns the single instance from the holder class below, created on the first call only.
        return UTPageSquare.UTPageInstance.instance;
    }

    private static class UTPageInstance {
        private static final UTPageSquare instance = new UTPageSquare();
    }

    /**
     * 推荐tab
     */
    public UTEntity getRecommendEntity(int controlHitEvent, Map<String, String> args) {
        // For fixed tabs, the D value and the label are the same word, and spmCntName is
        // "page_tnavigate_tab_" followed by that word.
        String spmCntName = "page_tnavigate_tab_recommend";
        return new UTEntity(this, controlHitEvent, "tab", "recommend", "recommend", spmCntName, args);
    }

    /**
     * 同城tab
     */
    public UTEntity getCityEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_city";
        return new UTEntity(this, controlHitEvent, "tab", "city", "city", spmCntName, args);
    }

    /**
     * 新人任务tab
     */
    public UTEntity getNoviceEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_novice";
        return new UTEntity(this, controlHitEvent, "tab", "novice", "novice", spmCntName, args);
    }

    /**
     * 主播分类tab
     */
    public UTEntity getCategoryEntity(int controlHitEvent, Map<String, String> args, int index) {
        // Index 3 gives spmCntName "page_tnavigate_tab_category_3" but D value "category3" with no
        // underscore. The label stays "category" for every index, and any int, negative included,
        // is concatenated as is.
        String spmCntName = "page_tnavigate_tab_category_" + index;
        return new UTEntity(this, controlHitEvent, "tab", "category" + index, "category", spmCntName, args);
    }

    /**
     * 主播二级分类tab
     */
    public UTEntity getSubCategoryEntity(int controlHitEvent, Map<String, String> args, int index) {
        // Index 2 gives spmCntName "page_tnavigate_subcategory_2", which has no "tab_" segment. It
        // also gives C "subtab", D "subcategory2" and the fixed label "subcategory".
        String spmCntName = "page_tnavigate_subcategory_" + index;
        return new UTEntity(this, controlHitEvent, "subtab", "subcategory" + index, "subcategory", spmCntName, args);
    }

    /**
     * 首页tab
     */
    public UTEntity getIndexEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_index";
        return new UTEntity(this, controlHitEvent, "tab", "index", "index", spmCntName, args);
    }

    /**
     * 交友tab
     */
    public UTEntity getSocialEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_social";
        return new UTEntity(this, controlHitEvent, "tab", "social", "social", spmCntName, args);
    }

    /**
     * 关注tab
     */
    public UTEntity getFollowEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_follow";
        return new UTEntity(this, controlHitEvent, "tab", "follow", "follow", spmCntName, args);
    }

    /**
     * 直播通知
     */
    public UTEntity getNotificationEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_notification";
        return new UTEntity(this, controlHitEvent, "tab", "notification", "notification", spmCntName, args);
    }

    /**
     * 个人中心
     */
    public UTEntity getMyEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_my";
        return new UTEntity(this, controlHitEvent, "tab", "my", "my", spmCntName, args);
    }

    /**
     * 乐创
     */
    public UTEntity getProduceEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_produce";
        return new UTEntity(this, controlHitEvent, "tab", "produce", "produce", spmCntName, args);
    }

    /**
     * 发vlog
     */
    public UTEntity getProduce1Entity(int controlHitEvent, Map<String, String> args) {
        // The produce sub-tabs use C "subtab" and a label that differs from the D value: here the
        // label is "produce_vlog" and D is "producevideo".
        String spmCntName = "page_tnavigate_subtab_producevideo";
        return new UTEntity(this, controlHitEvent, "subtab", "producevideo", "produce_vlog", spmCntName, args);
    }

    /**
     * 开直播
     */
    public UTEntity getProduce2Entity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_subtab_producelive";
        return new UTEntity(this, controlHitEvent, "subtab", "producelive", "produce_live", spmCntName, args);
    }
    /**
     * 活动
     */
    public UTEntity getProduce3Entity(int controlHitEvent, Map<String, String> args) {
        // This spmCntName splits "produce_activity" with an underscore, while the D value
        // "produceactivity" has none.
        String spmCntName = "page_tnavigate_subtab_produce_activity";
        return new UTEntity(this, controlHitEvent, "subtab", "produceactivity", "produce_activity", spmCntName, args);
    }

    /**
     * 个人热度排行榜
     */
    public UTEntity getRankingEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_ranking";
        return new UTEntity(this, controlHitEvent, "tab", "ranking", "ranking", spmCntName, args);
    }
    /**
     * 搜索
     */
    public UTEntity getSearchingEntity(int controlHitEvent, Map<String, String> args) {
        String spmCntName = "page_tnavigate_tab_searching";
        // Search is tracked as C "tab", like the other top-level entries, with D and label both
        // "searching".
        return new UTEntity(this, controlHitEvent, "tab", "searching", "searching", spmCntName, args);
    }
}
