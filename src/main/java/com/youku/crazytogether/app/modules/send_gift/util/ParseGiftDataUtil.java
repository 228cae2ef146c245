/*
 * Holds the parsed gift catalogue in a lazily created process-wide singleton. parseGiftAny turns
 * the gift JSON into three lookup tables: gifts by id, category groups by show id, and count
 * options by multi id. parseRedPackAny fills an ordered red-pack table, and the getters read these
 * tables. The methods that touch the tables are synchronized on the instance, so no getter call
 * runs during a parse. A new parse replaces the old contents rather than merging with them.
 */
package com.youku.crazytogether.app.modules.send_gift.util;

import com.youku.crazytogether.app.modules.send_gift.bean.CategoryGiftBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.bean.RedPackBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.laifeng.libcuteroom.model.data.GiftDataHolder;
import com.youku.laifeng.sword.utils.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析礼物数据的工具类
 */
public class ParseGiftDataUtil implements Serializable {

    /**
     * Gift beans keyed by their id text from "gifts"; the category lists hold these same bean
     * objects.
     */
    private HashMap<String, GiftInfoBean> giftInfoMap = new HashMap<>();

    /**
     * Show id to its list of category groups, in JSON array order.
     */
    private HashMap<String, ArrayList<CategoryGiftBean>> categoryMap = new HashMap<>();

    /**
     * Multi id to the count options read from "multiConf".
     */
    private HashMap<String, ArrayList<GiftNumBean>> giftNumMap = new HashMap<>();

    /**
     * Red packs keyed by id, iterated in the order RedPackComparator gives after each parse.
     */
    private LinkedHashMap<String, RedPackBean> redPacks = new LinkedHashMap<>();

    /**
     * Stays -1 until setLastSelectedGid is called.
     */
    private long lastSelectedGid = -1;

    private volatile static ParseGiftDataUtil instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ParseGiftDataUtil getInstance() {
        if (instance == null) {
            synchronized (ParseGiftDataUtil.class) {
                if (instance == null) {
                    instance = new ParseGiftDataUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void setLastSelectedGid(long lastSelectedGid) {
        this.lastSelectedGid = lastSelectedGid;
    }

    public synchronized long getLastSelectedGid() {
        return lastSelectedGid;
    }

    /**
     * 解析普通礼物
     */
    public synchronized void parseGiftAny(String giftList) throws JSONException {
        // Tables are cleared first. If the JSON throws partway through, they hold only what was
        // read before the failure, and hasParseDataGift may then report true.
        giftInfoMap.clear();
        categoryMap.clear();
        giftNumMap.clear();

        // The raw string reaches GiftDataHolder before parsing, so it is stored even when parsing
        // later fails.
        GiftDataHolder.getInstance().setGiftData(giftList);

        // Expected shape: "gifts" maps each id to a gift object. "show" maps each show id to an
        // array of groups with gid, name and giftIds. "multiConf" maps each multi id to an array
        // of objects with num and name.
        JSONObject giftAll = new JSONObject(giftList);
        // 一、将全部礼物都转换javabean加入map
        JSONObject gifts = giftAll.optJSONObject("gifts");
        Iterator giftIds = gifts.keys();
        while (giftIds.hasNext()) {
            String giftId = (String) giftIds.next();
            JSONObject singleGift = gifts.optJSONObject(giftId);
            GiftInfoBean giftInfoBean = JsonParser.parse(singleGift.toString(), GiftInfoBean.class);
            giftInfoMap.put(giftId, giftInfoBean);
        }

        // 二、将各个分类list转换为javabean
        JSONObject caterory = giftAll.optJSONObject("show");
        Iterator showIds = caterory.keys(); // 展示礼物分类Id
        while (showIds.hasNext()) {
            String showId = (String) showIds.next();
            JSONArray singleCategoryList = caterory.optJSONArray(showId);
            ArrayList<CategoryGiftBean> categoryGiftBeans = new ArrayList<>();
            for (int i = 0; i < singleCategoryList.length(); i++) {
                JSONObject singleGroup = singleCategoryList.getJSONObject(i);
                CategoryGiftBean categoryGiftBean = new CategoryGiftBean();
                // A group with no gid gets 0, and one with no name gets "".
                categoryGiftBean.gid = singleGroup.optInt("gid", 0);
                categoryGiftBean.name = singleGroup.optString("name", "");
                JSONArray giftIdsInSingleGroup = singleGroup.optJSONArray("giftIds");
                ArrayList<GiftInfoBean> arrayList = new ArrayList<>();
                for (int j = 0; j < giftIdsInSingleGroup.length(); j++) {
                    // optInt reads a non-numeric entry as 0, which is then looked up as "0".
                    int giftIdInSingleGroup = giftIdsInSingleGroup.optInt(j);
                    // Group ids are looked up as text, e.g. 1001 becomes "1001". An id with no
                    // entry in "gifts" is skipped.
                    GiftInfoBean giftInfoBean = giftInfoMap.get(giftIdInSingleGroup + "");
                    if (giftInfoBean != null) {
                        arrayList.add(giftInfoBean);
                    }
                }
                categoryGiftBean.giftInfos = arrayList;
                categoryGiftBeans.add(categoryGiftBean);
            }
            categoryMap.put(showId, categoryGiftBeans);
        }

        // 三、礼物数目
        JSONObject giftnum = giftAll.optJSONObject("multiConf");
        Iterator multiIds = giftnum.keys();
        while (multiIds.hasNext()) {
            String multiId = (String) multiIds.next();
            JSONArray giftNumList = giftnum.optJSONArray(multiId);
            ArrayList<GiftNumBean> arrayList = new ArrayList<>();
            for (int i = 0; i < giftNumList.length(); i++) {
                JSONObject giftnumInfo = giftNumList.getJSONObject(i);
                GiftNumBean giftNumBean = new GiftNumBean();
                // A missing num becomes 0 and a missing name becomes "".
                giftNumBean.num = giftnumInfo.optInt("num", 0);
                giftNumBean.name = giftnumInfo.optString("name", "");
                arrayList.add(giftNumBean);
            }
            giftNumMap.put(multiId, arrayList);
        }
    }

    /**
     * 解析红包礼物
     */
    public synchronized void parseRedPackAny(String redList) throws JSONException {
        // Cleared first, so a new list replaces the old packs rather than adding to them.
        redPacks.clear();
        JSONObject all = new JSONObject(redList);
        JSONObject redpacks = all.optJSONObject("redpacks");
        Iterator iterator = redpacks.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            JSONObject params = redpacks.optJSONObject(key);
            RedPackBean redPackBean = JsonParser.parse(params.toString(), RedPackBean.class);
            redPacks.put(key, redPackBean);
        }

        // 对map排序
        List<Map.Entry<String, RedPackBean>> list = new ArrayList<>(redPacks.entrySet());
        Collections.sort(list, new RedPackComparator(this));
        redPacks.clear();
        for (Map.Entry<String, RedPackBean> stringRedPackBeanEntry : list) {
            redPacks.put(stringRedPackBeanEntry.getKey(), stringRedPackBeanEntry.getValue());
        }
    }

    /**
     * 获得普通礼物（多个分类）
     */
    public synchronized ArrayList<CategoryGiftBean> getCategoryGiftInfoBaseShowId(String showId) {
        // Returns the stored list itself, or null for an unknown show id.
        return categoryMap.get(showId);
    }

    /**
     * 获得普通礼物（单个分类）
     */
    public synchronized CategoryGiftBean getCategoryOne(String showId, int gid) {
        // Linear scan that returns the first group whose gid equals gid, or null when the show id
        // is unknown or nothing matches. For example, gid 0 also matches a group whose JSON had no
        // gid.
        ArrayList<CategoryGiftBean> gifts = categoryMap.get(showId);
        if (gifts != null) {
            for (int j = 0; j < gifts.size(); j++) {
                CategoryGiftBean categoryGiftBean = gifts.get(j);
                if (categoryGiftBean.gid == gid) {
                    return categoryGiftBean;
                }
            }
        }
        return null;
    }

    /**
     * 获得礼物数目
     */
    public synchronized ArrayList<GiftNumBean> getGiftNumListBaseMultiId(String multiId) {
        return giftNumMap.get(multiId);
    }

    /**
     * 获得红包礼物
     */
    public synchronized LinkedHashMap<String, RedPackBean> getRedPacks() {
        // Returns the live map, not a copy: a later parseRedPackAny clears and refills this same
        // object. The lock covers only the return, not the caller's iteration.
        return redPacks;
    }

    public synchronized GiftInfoBean getGiftInfoById(String giftId) {
        // The key is the id as text, such as "1001"; the result is null if the id is absent.
        return giftInfoMap.get(giftId);
    }

    public synchronized RedPackBean getRedPacketInfoById(String redId) {
        return redPacks.get(redId);
    }

    /**
     * Always returns a new bean, with coin becoming price and isRedPacket set to true. A null pack
     * yields a bean holding only field defaults.
     */
    public synchronized GiftInfoBean convertR2G(RedPackBean redPackBean) {
        GiftInfoBean giftInfoBean = new GiftInfoBean();
        if (redPackBean != null) {
            giftInfoBean.copies = redPackBean.copies;
            giftInfoBean.id = redPackBean.id;
            giftInfoBean.name = redPackBean.name;
            giftInfoBean.price = redPackBean.coin;
            giftInfoBean.sIcon = redPackBean.sIcon;
            giftInfoBean.mIcon = redPackBean.mIcon;
            giftInfoBean.bIcon = redPackBean.bIcon;
            giftInfoBean.isRedPacket = true;
        }
        return giftInfoBean;
    }

    /**
     * 是否已经解析过普通礼物数据
     */
    public synchronized boolean hasParseDataGift() {
        // True as soon as any one of the three tables is non-empty.
        return giftInfoMap.size() > 0 || categoryMap.size() > 0 || giftNumMap.size() > 0;
    }

    /**
     * 是否已经解析过红包数据
     */
    public synchronized boolean hasParseDataRedPack() {
        // An empty "redpacks" object leaves this false even after a successful parse.
        return redPacks.size() > 0;
    }
}
