/*
 * Builds analytics parameter maps for gift panel events and hands them to
 * GarbetoInvoker.analytics(): single user actions go through track4Click, and batches of newly
 * shown gifts or bag items go through track4Exposure. The static setters fill the shared
 * commonParams map, which each report method merges into its own map just before sending, so those
 * values must be set before the reports that should carry them. The two page-change methods set a
 * hasExposed flag on each bean they report and skip beans already flagged, so a bean appears in at
 * most one exposure event while its flag stays set.
 */
package com.youku.live.dago.widgetlib.interactive.gift.behavior;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds click and exposure tracking events for the gift panel and sends them through
 * GarbetoInvoker.analytics(). Every event uses the same page name and page id.
 */
public class GiftPanelBehaviorUtil {
    /**
     * Passed as the page name, with the id below, in every click and exposure call in this class.
     */
    private static final String GIFT_PANEL_PAGE_NAME = "page_garbeto_room";
    private static final String GIFT_PANEL_PAGE_ID = "13588222";
    public static String OPEN_FROM = "liveroom";
    /**
     * Static and shared by every report, so its entries last across calls and rooms until a setter
     * overwrites the same key. Because each report applies it with putAll after its own keys, any
     * entry here with an event key such as "giftId" replaces that event's value.
     */
    public static final HashMap<String, String> commonParams = new HashMap<>();

    /**
     * Each of these four setters writes one fixed key; calling one again replaces the earlier
     * value, and a null argument is stored as a null value.
     */
    public static void setRoomId(String roomId) {
        commonParams.put("roomId", roomId);
    }

    public static void setOpenFrom(String openFrom) {
        commonParams.put("openFrom", openFrom);
    }

    public static void setScreenId(String screenId) {
        commonParams.put("screenId", screenId);
    }

    public static void setDirection(String direction) {
        commonParams.put("direction", direction);
    }

    public static void reportInteractionGiftBanner(String giftBannerId) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftbanner");
        map.put("giftbannerID", giftBannerId);
        // Merged last, so the common room, screen, direction and open-from values go out with the
        // banner id.
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftbanner", map);
    }

    /**
     * giftInfo is dereferenced without a check, so a null bean throws NullPointerException before
     * anything is sent. Both counts are sent as decimal text, e.g. giftcount_num 3 and giftCount
     * 10 become "3" and "10".
     */
    public static void reportInteractionGiftSent(String giftgroupID, GiftInfoBean giftInfo, int giftcount_num, long giftCount,
                                                 String comboFlag, String targetsID) {

        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftsent");
        map.put("giftgroupID", giftgroupID);
        map.put("giftname", giftInfo.name);
        map.put("giftcount_num", String.valueOf(giftcount_num));
        map.put("comboFlag", comboFlag);
        map.put("giftId", giftInfo.id);
        map.put("giftCoins", giftInfo.coins);
        map.put("giftCount", String.valueOf(giftCount));
        map.put("targetsID", targetsID);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftsent", map);
    }

    public static void reportInteractionGiftPanelCharge() {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftpannelcharge");
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftpannelcharge", map);
    }

    public static void reportInteractionGiftBar(String giftBarType, String giftId) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftbar");
        map.put("giftBarType", giftBarType);
        map.put("giftId", giftId);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftbar", map);
    }

    /**
     * Reports a click on a single gift cell under the same "giftCell" spm name that
     * giftBoardPageChange uses for exposures; only the tracking call differs.
     */
    public static void reportInteractionGiftSelected(GiftInfoBean giftInfo, long giftCount,
                                                     String giftgroupname, String giftgroupID,
                                                     int giftgroupindex, int giftcount_num) {

        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftCell");
        map.put("giftname", giftInfo.name);
        map.put("giftId", giftInfo.id);
        map.put("giftCoins", giftInfo.coins);
        map.put("giftCount", String.valueOf(giftCount));
        map.put("giftcount_num", String.valueOf(giftcount_num));

        map.put("giftgroupname", giftgroupname);
        map.put("giftgroupindex", String.valueOf(giftgroupindex));
        map.put("giftgroupID", giftgroupID);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftCell", map);
    }

    /**
     * Bag counterpart of reportInteractionGiftSelected: same group and count keys, but no
     * giftCoins, since only the prop's name and id are read.
     */
    public static void reportInteractionBagGiftSelected(GiftPropBean giftProp, long giftCount,
                                                        String giftgroupname, String giftgroupID,
                                                        int giftgroupindex, int giftcount_num) {

        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_packageItems");
        map.put("giftname", giftProp.name);
        map.put("giftId", giftProp.id);
        map.put("giftCount", String.valueOf(giftCount));
        map.put("giftcount_num", String.valueOf(giftcount_num));

        map.put("giftgroupname", giftgroupname);
        map.put("giftgroupindex", String.valueOf(giftgroupindex));
        map.put("giftgroupID", giftgroupID);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "packageItems", map);
    }

    public static void reportInteractionGiftFirstCharge() {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftpannelfirstcharge");
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftpannelfirstcharge", map);
    }

    public static void reportInteractionGiftActivity(GiftInfoBean giftInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftActivityEntry");
        map.put("giftname", giftInfo.name);
        map.put("giftId", giftInfo.id);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftActivityEntry", map);
    }

    public static void reportInteractionGiftEnter() {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_gifticon");
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "gifticon", map);
    }

    /**
     * The index key here is spelled "giftgroupIndex" with a capital I, unlike the "giftgroupindex"
     * key in the gift-cell and package-item events.
     */
    public static void reportGiftTabByType(String giftgroupname, String giftgroupID, int giftgroupIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftgroup");
        map.put("giftgroupname", giftgroupname);
        map.put("giftgroupID", giftgroupID);
        map.put("giftgroupIndex", String.valueOf(giftgroupIndex));
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftgroup", map);
    }

    public static void reportGiftBagClick(int giftgroupIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_bagentrybutton");
        map.put("giftgroupIndex", String.valueOf(giftgroupIndex));
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "bagentrybutton", map);
    }

    /**
     * Like reportInteractionGiftSent but for a bag prop, with no group id, coins or combo flag; a
     * null giftProp throws NullPointerException.
     */
    public static void reportInteractionBagGiftSent(GiftPropBean giftProp, int giftcount_num, long giftCount, String targetsID) {
        Map<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_itemsSent");
        map.put("giftname", giftProp.name);
        map.put("giftcount_num", String.valueOf(giftcount_num));
        map.put("giftId", giftProp.id);
        map.put("giftCount", String.valueOf(giftCount));
        map.put("targetsID", targetsID);
        map.putAll(commonParams);

        GarbetoInvoker.analytics().track4Click(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "itemsSent", map);
    }

    /**
     * Joins every not-yet-exposed bean into comma-separated lists and sends them as one exposure
     * event. For beans A, B, C, none flagged, and countNums 5, it sends giftId "A,B,C", giftCount
     * "1,1,1" and giftcount_num "5,6,7". countNums is a local copy, so the caller's counter is not
     * advanced.
     */
    public static void giftBoardPageChange(String types, String typeName, int typePosition, List<GiftInfoBean> giftInfoBeanList, int countNums) {
        // A null list returns at once, without an event and without touching any flag.
        if (giftInfoBeanList == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_giftCell");
        map.put("giftgroupID", types);
        map.put("giftgroupname", typeName);
        map.put("giftgroupindex", typePosition + "");
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder price = new StringBuilder();
        StringBuilder nums = new StringBuilder();
        StringBuilder countNumSet = new StringBuilder();

        if (giftInfoBeanList != null) {
            for (int i = 0; i < giftInfoBeanList.size(); i++) {
                GiftInfoBean giftBean = giftInfoBeanList.get(i);
                if (giftBean == null) continue;
                // A bean flagged by an earlier call is left out, so calling this again for the
                // same page sends nothing new.
                if (giftBean.hasExposed) continue;
                // The flag is set on the caller's own bean object as soon as it is taken, before
                // the event is sent.
                giftBean.hasExposed = true;
                // Whether to add a comma depends only on the position in the list, not on whether
                // later elements are kept. If the last element is null or already exposed, the
                // strings end with a comma: beans A and B plus a skipped C give "A,B,".
                if (i != giftInfoBeanList.size() - 1) {
                    ids.append(giftBean.id).append(",");
                    names.append(giftBean.name).append(",");
                    price.append(giftBean.coins).append(",");
                    nums.append("1").append(",");
                    countNumSet.append(countNums++).append(",");
                } else {
                    ids.append(giftBean.id);
                    names.append(giftBean.name);
                    price.append(giftBean.coins);
                    nums.append(1);
                    countNumSet.append(countNums++);
                }
            }
        }

        String nameInfo = names.toString();
        String idInfo = ids.toString();
        String priceInfo = price.toString();
        // Sends only when at least one bean was appended. A null id, name or coins value is
        // appended as the text "null", so these strings are empty only when no bean was taken or
        // every appended field is empty text.
        if (!(idInfo.length() == 0 || nameInfo.length() == 0 || priceInfo.length() == 0)) {

            map.put("giftname", names.toString());
            map.put("giftId", ids.toString());
            map.put("giftCoins", price.toString());
            map.put("giftCount", nums.toString());
            map.put("giftcount_num", countNumSet.toString());

            // Uses track4Exposure rather than track4Click, with the same "interaction"/"giftCell"
            // arguments as the click report.
            GarbetoInvoker.analytics().track4Exposure(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "giftCell", map);
        }
    }

    /**
     * Bag-item version of giftBoardPageChange: it uses the same flag-and-join steps but sends only
     * names, ids and running positions. For unflagged props P and Q with countNums 0 it sends
     * giftId "P,Q" and giftcount_num "0,1". It carries no group keys and no coins.
     */
    public static void giftPropPageChange(List<GiftPropBean> giftProps, int countNums) {
        if (giftProps == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-name", "page_garbeto_room_interaction_packageItems");
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder countNumSet = new StringBuilder();

        if (giftProps != null) {
            for (int i = 0; i < giftProps.size(); i++) {
                GiftPropBean propBean = giftProps.get(i);
                if (propBean == null) continue;
                if (propBean.hasExposed) continue;
                // The flag is set on the caller's prop object, so later calls skip this prop even
                // if this call ends up sending nothing.
                propBean.hasExposed = true;
                if (i != giftProps.size() - 1) {
                    ids.append(propBean.id).append(",");
                    names.append(propBean.name).append(",");
                    countNumSet.append(countNums++).append(",");
                } else {
                    ids.append(propBean.id);
                    names.append(propBean.name);
                    countNumSet.append(countNums++);
                }
            }
        }

        String nameInfo = names.toString();
        String idInfo = ids.toString();
        // Unlike the gift version, only ids and names decide whether the event is sent, because
        // props contribute no price list.
        if (!(idInfo.length() == 0 || nameInfo.length() == 0)) {

            map.put("giftname", names.toString());
            map.put("giftId", ids.toString());
            map.put("giftcount_num", countNumSet.toString());

            GarbetoInvoker.analytics().track4Exposure(GIFT_PANEL_PAGE_NAME, GIFT_PANEL_PAGE_ID, "interaction", "packageItems", map);
        }
    }

}
