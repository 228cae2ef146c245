/*
 * Builds flat String maps for gift-board analytics and sends them under one page name as click,
 * exposure or custom events. Each public method fills keys such as giftID, propID, giftgroupID or
 * targetsID through the putGift, putProp and targetIds helpers. It then calls click, show or
 * custom, which look up IUserTracker through Dsl on every call. The event is dropped without
 * notice when no tracker service is registered.
 */
package com.youku.live.dago.widgetlib.interactive.utils;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.usertrack.IUserTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Click and exposure events of the gift board, sent through the IUserTracker service. */
public class GiftUTUtils {

    private static final String PAGE_NAME = "page_garbeto_room";

    /**
     * The caller's map is sent as it is, as the custom event "send_count".
     */
    public static void allSendCount(Map<String, String> params) {
        custom("send_count", params);
    }

    public static void comboExpose(GiftInfoBean gift) {
        Map<String, String> map = new HashMap<>();
        putGift(map, gift);
        show("combo", map);
    }

    /**
     * groupId is stored even when null, since HashMap accepts null values. targetsID lists only
     * the checked targets.
     */
    public static void comboClickMultiTarget(String groupId, GiftInfoBean gift, List<GiftTargetInfoBean> targets) {
        Map<String, String> map = new HashMap<>();
        map.put("giftgroupID", groupId);
        putGift(map, gift);
        map.put("targetsID", targetIds(targets));
        click("combo", map);
    }

    public static void sendPropClickMulti(GiftPropBean prop, List<GiftTargetInfoBean> targets) {
        Map<String, String> map = new HashMap<>();
        putProp(map, prop);
        map.put("targetsID", targetIds(targets));
        click("sendprop", map);
    }

    public static void propItemClick(GiftPropBean prop) {
        Map<String, String> map = new HashMap<>();
        putProp(map, prop);
        click("propitem", map);
    }

    public static void doTaskClick(GiftPropBean prop) {
        Map<String, String> map = new HashMap<>();
        putProp(map, prop);
        click("dotask", map);
    }

    public static void taskBoardClick() {
        click("taskboard", new HashMap<String, String>());
    }

    public static void propTabClick() {
        click("proptab", new HashMap<String, String>());
    }

    public static void rechargeClick() {
        click("recharge", new HashMap<String, String>());
    }

    /**
     * giftcount is the list size, or "0" for a null list; position is sent as its decimal string.
     */
    public static void giftBoardTabClick(String groupId, String title, int position, List<GiftInfoBean> gifts) {
        Map<String, String> map = new HashMap<>();
        map.put("giftgroupID", groupId);
        map.put("giftgroupname", title);
        map.put("giftgroupIndex", String.valueOf(position));
        map.put("giftcount", String.valueOf(gifts == null ? 0 : gifts.size()));
        click("gifttab", map);
    }

    public static void giftBoardTabExpose(String groupId, String title, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("giftgroupID", groupId);
        map.put("giftgroupname", title);
        map.put("giftgroupIndex", String.valueOf(position));
        show("gifttab", map);
    }

    /**
     * For gifts with ids 11, null and 12, giftIDs becomes "11,12,", with null entries skipped and
     * a trailing comma kept. first is sent as firstIndex.
     */
    public static void giftBoardPageChange(String groupId, String title, int position, List<GiftInfoBean> gifts, int first) {
        Map<String, String> map = new HashMap<>();
        map.put("giftgroupID", groupId);
        map.put("giftgroupname", title);
        map.put("giftgroupIndex", String.valueOf(position));
        StringBuilder ids = new StringBuilder();
        if (gifts != null) {
            for (GiftInfoBean gift : gifts) {
                if (gift != null) {
                    ids.append(gift.id).append(',');
                }
            }
        }
        map.put("giftIDs", ids.toString());
        map.put("firstIndex", String.valueOf(first));
        show("giftpage", map);
    }

    /**
     * A null gift adds no keys, but the event is still sent without them; putProp below works the
     * same way.
     */
    private static void putGift(Map<String, String> map, GiftInfoBean gift) {
        if (gift != null) {
            map.put("giftID", gift.id);
            map.put("giftname", gift.name);
        }
    }

    private static void putProp(Map<String, String> map, GiftPropBean prop) {
        if (prop != null) {
            map.put("propID", prop.id);
            map.put("propname", prop.name);
        }
    }

    /**
     * For targets 7 (checked), 8 (unchecked) and 9 (checked) this returns "7,9,". A null or empty
     * list, or one with no checked target, gives "".
     */
    private static String targetIds(List<GiftTargetInfoBean> targets) {
        StringBuilder ids = new StringBuilder();
        if (targets != null) {
            for (GiftTargetInfoBean target : targets) {
                if (target != null && target.isChecked) {
                    ids.append(target.id).append(',');
                }
            }
        }
        return ids.toString();
    }

    /**
     * arg1 is the control name, for example "combo" or "gifttab", reported with PAGE_NAME.
     */
    private static void click(String arg1, Map<String, String> args) {
        IUserTracker tracker = Dsl.getService(IUserTracker.class);
        if (tracker != null) {
            tracker.track4Click(PAGE_NAME, arg1, args);
        }
    }

    private static void show(String arg1, Map<String, String> args) {
        IUserTracker tracker = Dsl.getService(IUserTracker.class);
        if (tracker != null) {
            tracker.track4Show(PAGE_NAME, arg1, args);
        }
    }

    private static void custom(String arg1, Map<String, String> args) {
        IUserTracker tracker = Dsl.getService(IUserTracker.class);
        if (tracker != null) {
            // Sends event id 19999 with arg1 and two null arguments, under PAGE_NAME.
            tracker.trackCustom(PAGE_NAME, 19999, arg1, null, null, args);
        }
    }
}
