package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * 最关注tab页面(展厅页)
 *
 */
public class UTPageAttention extends UTPage {

    public static UTPageAttention getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {

        // Here spm B is a numeric id, not a word as on the anchor room page.
        return "13587962";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_followactivity";
    }

    /**
     * 该页面各栏目的曝光数据
     *
     * @param eventId 事件id
     * @param attr    关键字数据参数
     * @param index   栏目序号
     * @return 单个数据实体类
     */
    public UTEntity getPageAttentionEntity(int eventId, Map<String, String> attr, int index) {
        // The column index goes into both spm D and the event name, e.g. index 3 gives "zj_3" and
        // "page_garbeto_followactivity_followlist_zj_3".
        return new UTEntity(this, eventId, "followlist", "zj_" + index,
                "page_garbeto_followactivity_followlist_zj_" + index, attr);
    }

    private static class UTPageInstance {
        private final static UTPageAttention instance = new UTPageAttention();
    }
}
