/*
 * Builds the item lists of the debug home screen: each create method fills a fresh list of
 * ItemBeans and wraps it in a DebugKitsDataList. Most entries name an activity class to open; the
 * reach message entry carries a page host string instead. The n-th group goes with the n-th entry
 * of sectionTitles, so a new group needs a title at the same index. None of the create methods
 * reads the context it receives.
 */
package com.youku.laifeng.debugkits.ui;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.debugkits.ui.capture.CaptureTestActivity;
import com.youku.laifeng.debugkits.ui.defect.DebugKitsAppInfoActivity;
import com.youku.laifeng.debugkits.ui.env.EnvSettingActivity;
import com.youku.laifeng.debugkits.ui.model.DebugKitsDataList;
import com.youku.laifeng.debugkits.ui.mtop.MtopInfoListActivity;
import com.youku.laifeng.debugkits.ui.phenix.DebugPhenixActivity;
import com.youku.laifeng.debugkits.ui.toggle.DebugKitsHomeSwitchActivity;
import com.youku.laifeng.debugkits.ui.toggle.DebugKitsSwitchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four groups of entries of the debug home screen, with their section titles in the same
 * order.
 */
public class DebugKitsDataFactory {

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException. In order the titles are common tools, network debugging,
     * visual debugging and business debugging.
     */
    public static final List<String> sectionTitles = Arrays.asList("常用工具", "网络调试", "视觉调试", "业务调试");

    public static DebugKitsDataList createFirstGroup(Context context) {
        List<DebugKitsDataList.ItemBean> items = new ArrayList<>();
        // Entries appear in the order they are added.
        items.add(page("环境配置", EnvSettingActivity.class));
        items.add(page("APP信息", DebugKitsAppInfoActivity.class));
        items.add(page("常用开关", DebugKitsSwitchActivity.class));
        return group(items);
    }

    public static DebugKitsDataList createSecondGroup(Context context) {
        List<DebugKitsDataList.ItemBean> items = new ArrayList<>();
        items.add(page("请求列表", MtopInfoListActivity.class));
        return group(items);
    }

    public static DebugKitsDataList createThirdGroup(Context context) {
        List<DebugKitsDataList.ItemBean> items = new ArrayList<>();
        items.add(page("Phenix调试", DebugPhenixActivity.class));
        return group(items);
    }

    public static DebugKitsDataList createFourthGroup(Context context) {
        List<DebugKitsDataList.ItemBean> items = new ArrayList<>();
        items.add(page("采集调试", CaptureTestActivity.class));
        items.add(page("首页调试", DebugKitsHomeSwitchActivity.class));
        // Built by hand because page() takes only an activity class; this item gets a page host
        // and its clz is never set.
        DebugKitsDataList.ItemBean reach = new DebugKitsDataList.ItemBean();
        reach.setItemName("触达消息");
        reach.setPageHost("debug_reach_message_edit");
        items.add(reach);
        return group(items);
    }

    /**
     * An item with the given label that opens the given activity class.
     */
    private static DebugKitsDataList.ItemBean page(String name, Class<? extends Activity> clazz) {
        DebugKitsDataList.ItemBean item = new DebugKitsDataList.ItemBean();
        item.setItemName(name);
        item.setClz(clazz);
        return item;
    }

    /**
     * The caller's list is handed to setItemList as it is; no items are added or removed here.
     */
    private static DebugKitsDataList group(List<DebugKitsDataList.ItemBean> items) {
        DebugKitsDataList list = new DebugKitsDataList();
        list.setItemList(items);
        return list;
    }
}
