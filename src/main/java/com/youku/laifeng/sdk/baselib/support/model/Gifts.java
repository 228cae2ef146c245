/*
 * Keeps one process-wide cache of gift data for a live room: gift definitions, room gift
 * categories, package items, red packets, gift count configs and show resources, all parsed from
 * JSON text or org.json objects. getInstance creates the single Gifts lazily with double-checked
 * locking. Methods here and on the nested beans first check a static $ipChange hook and, when it
 * is set, hand the call to ipc$dispatch instead of running their own body. Order of updates
 * matters: updateRoomGift resolves ids through getGiftById, so updateGift must fill mListGifts
 * first, and red packets are mixed in only if updatamListGiftsRedPacket ran earlier. Lookups are
 * linear scans that return the first match, and several misses return a fresh default bean whose
 * id is "-1" rather than null.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;
import com.youku.laifeng.sdk.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sdk.baseutil.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物缓存
 */

public class Gifts {
    /**
     * Hook shared by the outer class. While it is null or not an IpChange, each method runs its
     * own body; otherwise the call and its arguments are passed to ipc$dispatch under a signature
     * string, and that result is returned instead.
     */
    public static transient volatile IpChange $ipChange;
    public final static String GIFT_BASE = "xingmeng_gift_";
    /**
     * 展示资源字段-id
     */
    private final static String SHOW_DATA_RESOURCES_ID = "id";
    /**
     * 展示资源字段-link
     */
    private final static String SHOW_DATA_RESOURCES_LINK = "link";
    /**
     * 展示资源字段-time
     */
    private final static String SHOW_DATA_RESOURCES_TIME = "time";
    final public static String GIFT_STAR = "livehouse_gift_star";
    private static final boolean hasStar = false;
    private static final String TAG = "Gifts";
    /**
     * Lock used only by the double-checked creation in getInstance.
     */
    private static final Object mMutex = new Object();
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked first check also sees
     * the fields its constructor set.
     */
    private static volatile Gifts mInstance = null;
    /**
     * Gift definitions rebuilt by updateGift. Code that clears, refills or scans it holds the
     * list's own monitor, the same lock the synchronized wrapper uses, so a scan never meets a
     * half-built list.
     */
    private List<BeanGift> mListGifts = null;
    /**
     * Raw packages as deserialized by updatePackageList. A null result from deserialize is added
     * here and in mListRoomPackages alike, keeping the two lists index-aligned.
     */
    private List<BeanPackage> mListPackages = null;
    /**
     * Room-ready wrappers of the packages, each built with giftCategory 1 and not selected.
     */
    private List<BeanRoomGift> mListRoomPackages = null;
    /**
     * Flat list of every room gift built by updateRoomGift across all categories, plus red packets
     * when mixed in. The same objects also sit in their category's giftList, so a change made
     * through one list shows in the other.
     */
    private List<BeanRoomGift> mListRoomGifts = null;
    /**
     * Gift count config from updateGiftsConfig, null until a parse succeeds. getGiftConfigByKey
     * reads arrays from it by the decimal text of an int key.
     */
    private JSONObject mGiftsConfigJSON = null;
    /**
     * Categories built by updateRoomGift in input order; getGiftCategoryName scans them in this
     * order, so the first category wins.
     */
    private List<BeanCategoryGift> mAllCategoryGift = null;
    /**
     * Red packet beans from updatamListGiftsRedPacket. Stays null until that method first runs
     * and, unlike the other lists, is a plain ArrayList.
     */
    private List<BeanRoomGift> mListGiftsRedPacket = null;
    /**
     * Show resources keyed by id. updateShowGiftResources merges into this map, and nothing in
     * this class clears it.
     */
    private Map<String, BeanShowResources> mShowGiftResources;

    /**
     * 私有构造函数
     */
    private Gifts() {
        // The lists and the map start empty rather than null, so getters return usable collections
        // before any update. mListGiftsRedPacket and mGiftsConfigJSON are left null.
        mListGifts = Collections.synchronizedList(new ArrayList<BeanGift>());
        mListPackages = Collections.synchronizedList(new ArrayList<BeanPackage>());
        mListRoomPackages = Collections.synchronizedList(new ArrayList<BeanRoomGift>());
        mListRoomGifts = Collections.synchronizedList(new ArrayList<BeanRoomGift>());
        mAllCategoryGift = Collections.synchronizedList(new ArrayList<BeanCategoryGift>());
        mShowGiftResources = new ConcurrentHashMap<>();
    }

    /**
     * 获取Gifts实例
     */
    public static Gifts getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Gifts) ipChange.ipc$dispatch("getInstance.()Lcom/youku/laifeng/sdk/baselib/support/model/Gifts;", new Object[0]);
        }
        // Double-checked locking: the unlocked check skips mMutex once the instance exists. The
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new Gifts();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the count config with a JSONObject parsed from config. If parsing throws, the
     * exception is caught and the previous config is kept, because the assignment never runs.
     */
    public void updateGiftsConfig(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGiftsConfig.(Ljava/lang/String;)V", new Object[]{this, config});
            return;
        }
        try {
            mGiftsConfigJSON = new JSONObject(config);
        } catch (JSONException e) {
            a_2.p(e);
        }
    }

    /**
     * Returns the live red packet list itself, or null if updatamListGiftsRedPacket has not run
     * yet.
     */
    public List<BeanRoomGift> getMListGiftsRedPacket() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mListGiftsRedPacket : (List) ipChange.ipc$dispatch("getMListGiftsRedPacket.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Rebuilds the gift definitions from a JSON object whose values are gift objects. Keys are
     * ignored and only each value is deserialized into a BeanGift. An empty config, as judged by
     * StringUtils.isEmpty, leaves the current list untouched.
     */
    public void updateGift(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateGift.(Ljava/lang/String;)V", new Object[]{this, config});
        } else if (!StringUtils.isEmpty(config)) {
            // The clear and the refill happen under one lock, so getGiftById and getGiftByName,
            // which lock the same list, never see it empty mid-rebuild. If parsing throws partway,
            // gifts added before the failure stay and the rest are dropped.
            synchronized (mListGifts) {
                mListGifts.clear();
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        JSONObject json = jsonObject.optJSONObject(iterator.next());
                        mListGifts.add(FastJsonTools.deserialize(json.toString(), BeanGift.class));
                    }
                } catch (JSONException e) {
                    a_2.p(e);
                }
            }
        }
    }

    /**
     * Rebuilds the categories and the flat room gift list from a JSON array of category objects
     * with gid, name and giftIds. Example: [{"gid":3,"name":"A","giftIds":[101,102]}] yields one
     * category with id 3 and two room gifts, also placed in mListRoomGifts.
     */
    public void updateRoomGift(final String config, final int screenType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateRoomGift.(Ljava/lang/String;I)V", new Object[]{this, config, Integer.valueOf(screenType)});
            return;
        }
        // Both lists are cleared before the empty check, so an empty config leaves them empty,
        // unlike updateGift, which keeps its old data in that case.
        mAllCategoryGift.clear();
        mListRoomGifts.clear();
        if (!StringUtils.isEmpty(config)) {
            try {
                JSONArray jsonArray = new JSONArray(config);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject FARObject = jsonArray.optJSONObject(i);
                    int key = FARObject.optInt("gid");
                    String titleName = FARObject.optString("name");
                    JSONArray jsonArray2 = FARObject.optJSONArray("giftIds");
                    List<BeanRoomGift> roomGifts = new ArrayList<>();
                    BeanGift gift;
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        // Each numeric id is looked up as text, for example 101 as "101". When no
                        // definition matches, getGiftById returns a default BeanGift, so the room
                        // gift gets id "-1" and no name.
                        gift = getGiftById(String.valueOf(jsonArray2.optInt(j)));
                        // Type 0 becomes giftCategory and marks a regular gift, while packages are
                        // built with 1.
                        BeanRoomGift beanRoomGift = new BeanRoomGift(gift, 0);
                        roomGifts.add(beanRoomGift);
                        // The same object goes into both the category list and the flat list.
                        mListRoomGifts.add(beanRoomGift);
                    }
                    // Red packets are mixed in only for screenType 8. Each qualifying category
                    // also appends both red packets to mListRoomGifts, so with three such
                    // categories the flat list holds each red packet three times.
                    if(8 == screenType && mListGiftsRedPacket != null && mListGiftsRedPacket.size() >= 2
                            && roomGifts.size() >= 2) {
                        // Inserts the first red packet at index 2 and appends the second at the
                        // end, so gifts [A, B, C] become [A, B, R0, C, R1]. A category with fewer
                        // than two gifts, or fewer than two red packets loaded, is left as it is.
                        // The same two red packet objects are shared by every category built in
                        // this call.
                        roomGifts.add(2,mListGiftsRedPacket.get(0));
                        roomGifts.add( mListGiftsRedPacket.get(1));
                        mListRoomGifts.add(mListGiftsRedPacket.get(0));
                        mListRoomGifts.add(mListGiftsRedPacket.get(1));
                    }
                    // The category keeps roomGifts itself as its giftList, with no copy made.
                    BeanCategoryGift beanCategoryGift = new BeanCategoryGift(titleName, key, roomGifts);
                    mAllCategoryGift.add(beanCategoryGift);
                }
            } catch (JSONException e) {
                a_2.p(e);
            }
        }
    }

    /**
     * Appends one package and one room wrapper per array element. Nothing is cleared here, so a
     * repeat call without clearAllPackageList first duplicates every entry. A null or empty array
     * does nothing.
     */
    public void updatePackageList(JSONArray arr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updatePackageList.(Lorg/json/JSONArray;)V", new Object[]{this, arr});
        } else if (arr != null) {
            int size = arr.length();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject json = arr.optJSONObject(i);
                    BeanRoomGift beanRoomGift;
                    BeanPackage beanPackage = FastJsonTools.deserialize(json.toString(), BeanPackage.class);
                    mListPackages.add(beanPackage);
                    // A null package still gets a null wrapper slot, so index i refers to the same
                    // item in both lists.
                    if (beanPackage != null) {
                        beanRoomGift = new BeanRoomGift(beanPackage, 1, false);
                    } else {
                        beanRoomGift = null;
                    }
                    mListRoomPackages.add(beanRoomGift);
                }
            }
        }
    }

    /**
     * Clears both package lists together so they stay aligned.
     */
    public void clearAllPackageList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAllPackageList.()V", new Object[]{this});
            return;
        }
        mListPackages.clear();
        mListRoomPackages.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<BeanPackage> getAllBeanPackageList() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mListPackages : (List) ipChange.ipc$dispatch("getAllBeanPackageList.()Ljava/util/List;", new Object[]{this});
    }

    public List<BeanRoomGift> getAllRoomPackageList() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mListRoomPackages : (List) ipChange.ipc$dispatch("getAllRoomPackageList.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Scans the room packages in order and returns the first whose id equals the argument, or null
     * when none match.
     */
    public BeanRoomGift getRoomPackageById(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (int i = 0; i < mListRoomPackages.size(); i++) {
                if (mListRoomPackages.get(i).getId().equals(id)) {
                    return mListRoomPackages.get(i);
                }
            }
            return null;
        }
        return (BeanRoomGift) ipChange.ipc$dispatch("getRoomPackageById.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanRoomGift;", new Object[]{this, id});
    }



    /**
     * Builds a new category on each call, with id 1001 and a fixed name. Its giftList is the live
     * mListRoomPackages, so later package updates show through an already-returned category.
     */
    public BeanCategoryGift getBeanCategoryPackage() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new BeanCategoryGift("包裹", 1001, getAllRoomPackageList()) : (BeanCategoryGift) ipChange.ipc$dispatch("getBeanCategoryPackage.()Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanCategoryGift;", new Object[]{this});
    }


    public List<BeanGift> getAllGift() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mListGifts : (List) ipChange.ipc$dispatch("getAllGift.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Returns the live flat list, which may hold red packets more than once.
     */
    public List<BeanRoomGift> getAllRoomGift() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mListRoomGifts : (List) ipChange.ipc$dispatch("getAllRoomGift.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Searches room gifts first, then packages, so when both hold the same id the room gift is
     * returned. Returns null when neither matches, unlike getGiftById.
     */
    public BeanRoomGift getRoomGiftById(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (int i = 0; i < mListRoomGifts.size(); i++) {
                BeanRoomGift gift = mListRoomGifts.get(i);
                if (gift.getId().equals(id)) {
                    return gift;
                }
            }
            for (int i2 = 0; i2 < mListRoomPackages.size(); i2++) {
                BeanRoomGift gift2 = mListRoomPackages.get(i2);
                if (gift2.getId().equals(id)) {
                    return gift2;
                }
            }
            return null;
        }
        return (BeanRoomGift) ipChange.ipc$dispatch("getRoomGiftById.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanRoomGift;", new Object[]{this, id});
    }

    /**
     * Returns the live category list built by updateRoomGift.
     */
    public List<BeanCategoryGift> getAllGiftByName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mAllCategoryGift : (List) ipChange.ipc$dispatch("getAllGiftByName.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Compares by id, not by object identity, and returns the name of the first category holding a
     * matching gift. Returns null for a null gift, no categories, a null gift id or no match.
     * Example: a red packet shared by categories "A" then "B" resolves to "A".
     */
    public String getGiftCategoryName(BeanRoomGift gift) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getGiftCategoryName.(Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanRoomGift;)Ljava/lang/String;", new Object[]{this, gift});
        } else if (gift == null) {
            return null;
        } else {
            if (mAllCategoryGift == null || mAllCategoryGift.size() <= 0) {
                return null;
            }
            String giftId = gift.getId();
            if (giftId == null) {
                return null;
            }
            for (int i = 0; i < mAllCategoryGift.size(); i++) {
                List<BeanRoomGift> giftTemp = mAllCategoryGift.get(i).giftList;
                for (int j = 0; j < giftTemp.size(); j++) {
                    String id = giftTemp.get(j).getId();
                    if (id != null && id.equals(giftId)) {
                        return mAllCategoryGift.get(i).name;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Scans under the list's monitor and returns the first definition with an equal id. On a miss
     * it returns a new BeanGift with id "-1" and other fields unset rather than null, so
     * updateRoomGift can copy from the result directly.
     */
    public BeanGift getGiftById(String id) {
        BeanGift g;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BeanGift) ipChange.ipc$dispatch("getGiftById.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanGift;", new Object[]{this, id});
        }
        synchronized (mListGifts) {
            for (int i = 0; i < mListGifts.size(); i++) {
                g = mListGifts.get(i);
                if (g.getId().equals(id)) {
                    return g;
                }
            }
            g = new BeanGift();
        }
        return g;
    }

    /**
     * Scans the red packets loaded by updatamListGiftsRedPacket. On a miss it returns a new
     * BeanRoomGift with id "-1" and isRedPacket false.
     */
    public BeanRoomGift getRedPacketById(String id) {
        BeanRoomGift g;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (int i = 0; i < mListGiftsRedPacket.size(); i++) {
                g = mListGiftsRedPacket.get(i);
                if (g.getId().equals(id)) {
                    return g;
                }
            }
            return new BeanRoomGift();
        }
        return (BeanRoomGift) ipChange.ipc$dispatch("getRedPacketById.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanRoomGift;", new Object[]{this, id});
    }

    /**
     * Works like getGiftById but matches on the stored name's equals, under the same lock. On a
     * miss it returns a new BeanGift after the lock is released.
     */
    public BeanGift getGiftByName(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (mListGifts) {
                for (int i = 0; i < mListGifts.size(); i++) {
                    BeanGift gift = mListGifts.get(i);
                    if (gift.getName().equals(name)) {
                        return gift;
                    }
                }
            }
            return new BeanGift();
        }
        return (BeanGift) ipChange.ipc$dispatch("getGiftByName.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanGift;", new Object[]{this, name});
    }

    /**
     * Reads the array stored under the decimal text of key from the config set by
     * updateGiftsConfig. For key 5 it reads "5", and fastjson turns that array into BeanGiftConfig
     * beans.
     */
    public List<BeanGiftConfig> getGiftConfigByKey(int key) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? StringUtils.isNotEmpty(String.valueOf(key)) ? JSON.parseArray(mGiftsConfigJSON.optJSONArray(String.valueOf(key)).toString(), BeanGiftConfig.class) : null : (List) ipChange.ipc$dispatch("getGiftConfigByKey.(I)Ljava/util/List;", new Object[]{this, Integer.valueOf(key)});
    }

    /**
     * 更新展示礼物资源
     *
     * @param config 资源列表的JSON数组文本
     */
    public void updateShowGiftResources(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateShowGiftResources.(Ljava/lang/String;)V", new Object[]{this, config});
            return;
        }
        // Entries merge into the map: an id seen before is replaced, and ids missing from config
        // stay. Entries that are not objects are skipped, and a missing field is read with
        // optString's default.
        try {
            JSONArray jsonArray = new JSONArray(config);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        BeanShowResources beanShowResources = new BeanShowResources(jsonObject.optString(SHOW_DATA_RESOURCES_ID), jsonObject.optString(SHOW_DATA_RESOURCES_LINK), jsonObject.optString(SHOW_DATA_RESOURCES_TIME));
                        mShowGiftResources.put(beanShowResources.getId(), beanShowResources);
                    }
                }
            }
        } catch (JSONException e) {
            a_2.p(e);
        }


    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, BeanShowResources> getShowGiftResources() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mShowGiftResources : (Map) ipChange.ipc$dispatch("getShowGiftResources.()Ljava/util/Map;", new Object[]{this});
    }

    /**
     * Returns null when no resource with this id has been merged in.
     */
    public BeanShowResources getShowResoucesById(String id) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mShowGiftResources.get(id) : (BeanShowResources) ipChange.ipc$dispatch("getShowResoucesById.(Ljava/lang/String;)Lcom/youku/laifeng/sdk/baselib/support/model/Gifts$BeanShowResources;", new Object[]{this, id});
    }

    /**
     * Rebuilds the red packets from a response shaped as response.code and response.data.redpacks.
     * redpacks is an object whose values are red packet objects.
     */
    public void updatamListGiftsRedPacket(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updatamListGiftsRedPacket.(Lorg/json/JSONObject;)V", new Object[]{this, jsonObject});
            return;
        }
        // The list is created or cleared before the code check, so a response whose code is not
        // SUCCESS leaves it empty, and updateRoomGift then mixes in nothing.
        if (mListGiftsRedPacket == null) {
            mListGiftsRedPacket = new ArrayList<>();
        } else {
            mListGiftsRedPacket.clear();
        }
        JSONObject response = jsonObject.optJSONObject("response");
        String code = response.optString("code");
        if ("SUCCESS".equals(code)) {
            JSONObject data = response.optJSONObject("data");
            JSONObject jsonObject1 = data.optJSONObject("redpacks");
            // The order follows JSONObject key iteration. updateRoomGift uses only the first two
            // entries.
            Iterator<String> iterator = jsonObject1.keys();
            while (iterator.hasNext()) {
                JSONObject json = jsonObject1.optJSONObject(iterator.next());
                BeanRoomGift gift = new BeanRoomGift();
                gift.setId(json.optString("id"));
                gift.setCoin(json.optInt("coin"));
                gift.setCopies(json.optInt("copies"));
                gift.setAllocType(json.optString("allocType"));
                gift.setmIcon(json.optString("mIcon"));
                gift.setbIcon(json.optString("bIcon"));
                gift.setsIcon(json.optString("sIcon"));
                // Price is filled from coin as well, so both getters report the same amount.
                gift.setPrice(json.optInt("coin"));
                gift.setIsSelected(false);
                gift.setRedPacket(true);
                mListGiftsRedPacket.add(gift);
            }
        }
    }

    /**
     * Resets the selection flag on each red packet. The same objects sit in mListRoomGifts and in
     * category lists, so the flag clears there too. Does nothing while the list is still null.
     */
    public void clearRedPacketSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearRedPacketSelected.()V", new Object[]{this});
        } else if (mListGiftsRedPacket != null) {
            for (BeanRoomGift redPK : mListGiftsRedPacket) {
                redPK.setIsSelected(false);
            }
        }
    }

    /**
     * 展示资源实体
     */
    public class BeanShowResources implements Serializable {
        /**
         * Show resource entry holding id, link and time as read from JSON. The constructor is
         * private and the class is an inner one, so instances come only from
         * updateShowGiftResources.
         */
        public static transient volatile IpChange $ipChange;
        private String id;
        private String link;
        private String time;

        private BeanShowResources(String id, String link, String time) {
            this.id = id;
            this.link = link;
            this.time = time;
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? id : (String) ipChange.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
        }

        public String getLink() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? link : (String) ipChange.ipc$dispatch("getLink.()Ljava/lang/String;", new Object[]{this});
        }

        public String getTime() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? time : (String) ipChange.ipc$dispatch("getTime.()Ljava/lang/String;", new Object[]{this});
        }
    }

    /**
     * Gift definition as deserialized by FastJsonTools in updateGift. BeanRoomGift extends it, and
     * getType is copied into BeanRoomGift's giftType, not its giftCategory.
     */
    public static class BeanGift extends BaseGift {
        public static transient volatile IpChange $ipChange;
        private String bIcon;
        private String desc;
        private String mIcon;
        private String name;
        private String sIcon;
        private int multi;
        private int type;
        private long price;
        private boolean lucky;
        private boolean weak;

        public String getName() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
            }
            return this.name;
        }

        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getDesc() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
            }
            return this.desc;
        }

        public void setDesc(String desc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setDesc.(Ljava/lang/String;)V", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public long getPrice() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getPrice.()J", new Object[]{this})).longValue();
            }
            return this.price;
        }

        public void setPrice(long price) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setPrice.(J)V", new Object[]{this, Long.valueOf(price)});
                return;
            }
            this.price = price;
        }

        public String getbIcon() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getbIcon.()Ljava/lang/String;", new Object[]{this});
            }
            return this.bIcon;
        }

        public void setbIcon(String bIcon) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setbIcon.(Ljava/lang/String;)V", new Object[]{this, bIcon});
                return;
            }
            this.bIcon = bIcon;
        }

        public String getmIcon() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getmIcon.()Ljava/lang/String;", new Object[]{this});
            }
            return this.mIcon;
        }

        public void setmIcon(String mIcon) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setmIcon.(Ljava/lang/String;)V", new Object[]{this, mIcon});
                return;
            }
            this.mIcon = mIcon;
        }

        public String getsIcon() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getsIcon.()Ljava/lang/String;", new Object[]{this});
            }
            return this.sIcon;
        }

        public void setsIcon(String sIcon) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setsIcon.(Ljava/lang/String;)V", new Object[]{this, sIcon});
                return;
            }
            this.sIcon = sIcon;
        }

        public boolean isLucky() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("isLucky.()Z", new Object[]{this})).booleanValue();
            }
            return this.lucky;
        }

        public void setLucky(boolean lucky) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setLucky.(Z)V", new Object[]{this, Boolean.valueOf(lucky)});
                return;
            }
            this.lucky = lucky;
        }

        public boolean isWeak() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("isWeak.()Z", new Object[]{this})).booleanValue();
            }
            return this.weak;
        }

        public void setWeak(boolean weak) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setWeak.(Z)V", new Object[]{this, Boolean.valueOf(weak)});
                return;
            }
            this.weak = weak;
        }

        public int getMulti() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getMulti.()I", new Object[]{this})).intValue();
            }
            return this.multi;
        }

        public void setMulti(int multi) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setMulti.(I)V", new Object[]{this, Integer.valueOf(multi)});
                return;
            }
            this.multi = multi;
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
            }
            return this.type;
        }

        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setType.(I)V", new Object[]{this, Integer.valueOf(type)});
                return;
            }
            this.type = type;
        }
    }

    /**
     * Package item deserialized in updatePackageList. n is copied into BeanRoomGift's name, and
     * the string type goes to packageType, since BeanGift's own type is an int.
     */
    public static class BeanPackage extends BaseGift {
        public static transient volatile IpChange $ipChange;
        private String desc;
        private int gid;
        private String n;
        private long count;
        private long price;
        private String type;

        public int getGid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGid.()I", new Object[]{this})).intValue();
            }
            return this.gid;
        }

        public void setGid(int gid) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setGid.(I)V", new Object[]{this, Integer.valueOf(gid)});
                return;
            }
            this.gid = gid;
        }

        public String getN() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getN.()Ljava/lang/String;", new Object[]{this});
            }
            return this.n;
        }

        public void setN(String n) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setN.(Ljava/lang/String;)V", new Object[]{this, n});
                return;
            }
            this.n = n;
        }

        public long getPrice() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getPrice.()J", new Object[]{this})).longValue();
            }
            return this.price;
        }

        public void setPrice(long price) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setPrice.(J)V", new Object[]{this, Long.valueOf(price)});
                return;
            }
            this.price = price;
        }

        public long getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCount.()J", new Object[]{this})).longValue();
            }
            return this.count;
        }

        public void setCount(long count) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setCount.(J)V", new Object[]{this, Long.valueOf(count)});
                return;
            }
            this.count = count;
        }

        public String getDesc() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
            }
            return this.desc;
        }

        public void setDesc(String desc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setDesc.(Ljava/lang/String;)V", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public String getType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
            }
            return this.type;
        }

        public void setType(String type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setType.(Ljava/lang/String;)V", new Object[]{this, type});
                return;
            }
            this.type = type;
        }
    }

    /**
     * Base for the gift beans. id starts as "-1", the id carried by the default beans that lookups
     * return on a miss.
     */
    public static class BaseGift implements Serializable {
        public static transient volatile IpChange $ipChange;
        private String id = "-1";

        public String getId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.id : (String) ipChange.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
        }

        public void setId(String id) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.id = id;
            } else {
                ipChange.ipc$dispatch("setId.(Ljava/lang/String;)V", new Object[]{this, id});
            }
        }
    }

    /**
     * Room-facing gift used by categories, packages and red packets. It is an inner class, so each
     * instance is created through a Gifts instance.
     */
    public class BeanRoomGift extends BeanGift {
        public static transient volatile IpChange $ipChange;
        /**
         * gid and count are set only when building from a package.
         */
        private int gid;
        private long count;
        private int giftType;
        private String packageType;
        private String allocType;
        /**
         * 0 for room gifts and 1 for packages, as passed by the constructors' callers here.
         */
        private int giftCategory;
        /**
         * Starts false; clearRedPacketSelected resets it for red packets.
         */
        private boolean isSelected = false;
        private int coin;
        private int copies;
        private boolean isRedPacket;

        /**
         * Leaves every field at its default, id "-1". Used for red packets before their setters
         * run and for red packet lookup misses.
         */
        public BeanRoomGift() {
        }

        /**
         * Copies the definition's fields. The type argument becomes giftCategory, while
         * gift.getType() goes to giftType.
         */
        public BeanRoomGift(BeanGift gift, int type) {
            setId(gift.getId());
            setName(gift.getName());
            setDesc(gift.getDesc());
            setPrice(gift.getPrice());
            setbIcon(gift.getbIcon());
            setmIcon(gift.getmIcon());
            setsIcon(gift.getsIcon());
            setLucky(gift.isLucky());
            setWeak(gift.isWeak());
            setMulti(gift.getMulti());
            setGiftType(gift.getType());
            this.giftCategory = type;
        }

        /**
         * Copies only the package fields listed here. Icons, lucky, weak and multi keep their
         * defaults.
         */
        public BeanRoomGift(BeanPackage gift, int type, boolean isSelected) {
            setId(gift.getId());
            this.gid = gift.getGid();
            setName(gift.getN());
            setPrice(gift.getPrice());
            this.count = gift.getCount();
            setDesc(gift.getDesc());
            setPackageType(gift.getType());
            this.giftCategory = type;
            this.isSelected = isSelected;
        }

        public void setCoin(int coin) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setCoin.(I)V", new Object[]{this, Integer.valueOf(coin)});
                return;
            }
            this.coin = coin;
        }

        public void setCopies(int copies) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setCopies.(I)V", new Object[]{this, Integer.valueOf(copies)});
                return;
            }
            this.copies = copies;
        }

        public void setRedPacket(boolean isRedPacket) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setRedPacket.(Z)V", new Object[]{this, Boolean.valueOf(isRedPacket)});
                return;
            }
            this.isRedPacket = isRedPacket;
        }

        public boolean isRedPacket() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("isRedPacket.()Z", new Object[]{this})).booleanValue();
            }
            return this.isRedPacket;
        }

        public void setAllocType(String allocType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setAllocType.(Ljava/lang/String;)V", new Object[]{this, allocType});
                return;
            }
            this.allocType = allocType;
        }

        public int getCoin() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCoin.()I", new Object[]{this})).intValue();
            }
            return this.coin;
        }

        public int getCopies() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCopies.()I", new Object[]{this})).intValue();
            }
            return this.copies;
        }

        public String getAllocType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getAllocType.()Ljava/lang/String;", new Object[]{this});
            }
            return this.allocType;
        }

        public int getGid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGid.()I", new Object[]{this})).intValue();
            }
            return this.gid;
        }

        public void setGid(int gid) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setGid.(I)V", new Object[]{this, Integer.valueOf(gid)});
                return;
            }
            this.gid = gid;
        }

        public long getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCount.()J", new Object[]{this})).longValue();
            }
            return this.count;
        }

        public void setCount(long count) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setCount.(J)V", new Object[]{this, Long.valueOf(count)});
                return;
            }
            this.count = count;
        }

        public int getGiftType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGiftType.()I", new Object[]{this})).intValue();
            }
            return this.giftType;
        }

        public void setGiftType(int type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setGiftType.(I)V", new Object[]{this, Integer.valueOf(type)});
                return;
            }
            this.giftType = type;
        }

        public String getPackageType() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getPackageType.()Ljava/lang/String;", new Object[]{this});
            }
            return this.packageType;
        }

        public void setPackageType(String type) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setPackageType.(Ljava/lang/String;)V", new Object[]{this, type});
                return;
            }
            this.packageType = type;
        }

        public int getGiftCategory() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGiftCategory.()I", new Object[]{this})).intValue();
            }
            return this.giftCategory;
        }

        public void setGiftCategory(int category) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setGiftCategory.(I)V", new Object[]{this, Integer.valueOf(category)});
                return;
            }
            this.giftCategory = category;
        }

        public boolean isSelected() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("isSelected.()Z", new Object[]{this})).booleanValue();
            }
            return this.isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setIsSelected.(Z)V", new Object[]{this, Boolean.valueOf(isSelected)});
                return;
            }
            this.isSelected = isSelected;
        }
    }

    /**
     * Named group of room gifts shown together; updateRoomGift and getBeanCategoryPackage build
     * these.
     */
    public static class BeanCategoryGift implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int id;
        public String name;
        public List<BeanRoomGift> giftList;

        /**
         * Starts with its own empty list.
         */
        public BeanCategoryGift(String name, int id) {
            this.name = name;
            this.id = id;
            this.giftList = new ArrayList<>();
        }

        /**
         * Keeps the given list reference as is, so later changes to that list show in the
         * category.
         */
        public BeanCategoryGift(String name, int id, List<BeanRoomGift> giftList) {
            this.name = name;
            this.id = id;
            this.giftList = giftList;
        }
    }

    /**
     * One gift count config entry, built by JSON.parseArray in getGiftConfigByKey. num and name
     * are public and also reachable through accessors.
     */
    public static class BeanGiftConfig implements Serializable {
        public static transient volatile IpChange $ipChange;
        public long num = 0;
        public String name = "";

        public BeanGiftConfig(long num, String name) {
            this.num = num;
            this.name = name;
        }

        /**
         * Leaves num at 0 and name at "", for deserialization to fill.
         */
        public BeanGiftConfig() {
        }

        public long getNum() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getNum.()J", new Object[]{this})).longValue();
            }
            return this.num;
        }

        public void setNum(long num) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.num = num;
            } else {
                ipChange.ipc$dispatch("setNum.(J)V", new Object[]{this, Long.valueOf(num)});
            }
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.name : (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }

        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.name = name;
            } else {
                ipChange.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            }
        }
    }
}
