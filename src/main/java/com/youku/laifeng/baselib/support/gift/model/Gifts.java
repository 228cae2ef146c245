/*
 * Holds one process-wide cache of a live room's gift data: the gift catalogue, the room's gift
 * categories built from it, backpack packages, red packets, per-gift config and gift-show
 * resources. Callers fill it first: updateGift, or clear followed by parse, loads the catalogue,
 * and updatamListGiftsRedPacket loads red packets. updateRoomGift then resolves each category's
 * ids against that catalogue and may splice red packets into the categories, after which UI code
 * reads through the getters and lookups. The getters return the live lists and maps themselves,
 * not copies. Most methods first offer the call to ipc$dispatch through the static $ipChange.
 */
package com.youku.laifeng.baselib.support.gift.model;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;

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
 * 礼物信息
 */
public class Gifts implements Serializable {

    /**
     * Read at the top of most methods. When AndroidInstantRuntime.support accepts it for the
     * method's key, the arguments go to ipc$dispatch, its result is returned, and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "Gifts";

    private static final Object mMutex = new Object();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile Gifts mInstance = null;

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check, made under mMutex, stops two threads that both saw null from each building their own
     * instance.
     */
    public static Gifts getInstance() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6891")) {
            return (Gifts) ipChange.ipc$dispatch("6891", new Object[0]);
        } else {

            if (mInstance == null) {
                synchronized (mMutex) {
                    if (mInstance == null) {
                        mInstance = new Gifts();
                    }
                }
            }
            return mInstance;
        }
    }

    //房间所有礼物列表
    private List<BeanGift> mListGifts = null;
    //房间的背包包列表
    private List<BeanPackage> mListPackages = null;
    //带数量的背包列表
    private List<BeanRoomGift> mListRoomPackages = null;
    //房间里所有礼物列表
    private List<BeanRoomGift> mListRoomGifts = null;
    //礼物配置json
    private JSONObject mGiftsConfigJSON = null;
    //房间所有礼物列表（按分类）
    private List<BeanCategoryGift> mAllCategoryGift = null;
    //红包礼物列表
    private List<BeanRoomGift> mListGiftsRedPacket = null;
    /**
     * Wraps each list so that single calls are serialized. Iterating a list or clearing and
     * refilling it as one step still needs a lock on that list, which updateGift, parse,
     * getGiftById and getGiftByName take on mListGifts. mGiftsConfigJSON and mListGiftsRedPacket
     * stay null until their update methods first run.
     */
    private Gifts() {
        mListGifts = Collections.synchronizedList(new ArrayList<BeanGift>());
        mListPackages = Collections.synchronizedList(new ArrayList<BeanPackage>());
        mListRoomPackages = Collections.synchronizedList(new ArrayList<BeanRoomGift>());
        mListRoomGifts = Collections.synchronizedList(new ArrayList<BeanRoomGift>());
        mAllCategoryGift = Collections.synchronizedList(new ArrayList<BeanCategoryGift>());
        mShowGiftResources = new ConcurrentHashMap<>();
    }

    /**
     * 更新礼物配置信息
     *
     * @param giftsConfigJSON 礼物配置信息
     */
    public void updateGiftsConfig(String giftsConfigJSON) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6898")) {
            ipChange.ipc$dispatch("6898", new Object[]{this, giftsConfigJSON});
        } else {

            // A malformed config string is only printed, and the previous config object stays in
            // place.
            try {
                mGiftsConfigJSON = new JSONObject(giftsConfigJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until updatamListGiftsRedPacket has run once.
     */
    public List<BeanRoomGift> getMListGiftsRedPacket() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6906") ? (List) ipChange.ipc$dispatch("6906", new Object[]{this}) : this.mListGiftsRedPacket;
    }

    /**
     * 更新礼物信息
     *
     * @param giftsJSON 礼物信息
     */
    public void updateGift(String giftsJSON) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6911")) {
            ipChange.ipc$dispatch("6911", new Object[]{this, giftsJSON});
        } else {

            // An empty answer returns before the clear below, so the previous catalogue stays
            // intact.
            if (NumberUtil.isEmpty(giftsJSON)) {
                return;
            }

            // Holds the lock across the clear and the refill, so getGiftById and getGiftByName,
            // which lock the same list, never scan a half-built catalogue.
            synchronized (mListGifts) {
                //清空当前所有礼物
                mListGifts.clear();

                //初始化本地礼物列表
                try {
                    // Any text that is not a JSON object makes this constructor throw. The catch
                    // then leaves the catalogue empty, because it was already cleared above.
                    JSONObject object = new JSONObject(giftsJSON);
                    //每个key下是一个礼物
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        BeanGift gift = null;
                        // Each top-level value is one gift object, and its key is not used. For
                        // example, {"12":{…},"15":{…}} yields two BeanGift entries, whose ids come
                        // from inside the objects.
                        JSONObject item = object.optJSONObject((String) iterator.next());
                        gift = FastJsonTools.deserialize(item.toString(), BeanGift.class);
                        mListGifts.add(gift);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新礼物信息
     *
     * @param giftsRoomJSON 礼物信息
     */
    public void updateRoomGift(String giftsRoomJSON, long types) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6921")) {
            ipChange.ipc$dispatch("6921", new Object[]{this, giftsRoomJSON, types});
            return;
        }
        // Unlike updateGift, both lists are emptied before the empty check, so an empty answer
        // leaves the room with no categories.
        mAllCategoryGift.clear();
        mListRoomGifts.clear();


        if (NumberUtil.isEmpty(giftsRoomJSON)) {
            return;
        }

        //初始化本地礼物列表
        try {
            // Each array element is one category with gid, name and a giftIds array. Any text that
            // is not a JSON array throws here, and both lists stay empty.
            JSONArray array = new JSONArray(giftsRoomJSON);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                int id = item.optInt("gid");
                String name = item.optString("name");
                JSONArray jsonArray = item.optJSONArray("giftIds");
                List<BeanRoomGift> mListGift = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    long giftId = jsonArray.optLong(j);
                    // The catalogue must already be loaded. A missing id comes back as a blank
                    // BeanGift whose id is "-1", and it is still wrapped and added.
                    BeanGift giftById = getGiftById(String.valueOf(giftId));
                    // Category 0 marks room gifts, while updatePackageList uses 1 for backpack
                    // items.
                    BeanRoomGift roomGift = new BeanRoomGift(giftById, 0L);
                    mListGift.add(roomGift);
                    // The flat list is the union of all categories. An id listed in two categories
                    // appears twice, as two separate BeanRoomGift objects.
                    mListRoomGifts.add(roomGift);

                }
                // Only when types is 8 and red packets are loaded, each category gets the first
                // red packet in its third slot and the second one at its end. For example, [a, b,
                // c] becomes [a, b, R0, c, R1]. A category with fewer than two gifts, or fewer
                // than two red packets loaded, is left as it is.
                if (8L == types && mListGiftsRedPacket != null && mListGiftsRedPacket.size() >= 2
                        && mListGift.size() >= 2) {
                    mListGift.add(2, mListGiftsRedPacket.get(0));
                    mListGift.add(mListGiftsRedPacket.get(1));
                    // The same two red packet objects are appended to the flat list once for each
                    // qualifying category, so with three categories each appears three times.
                    mListRoomGifts.add(mListGiftsRedPacket.get(0));
                    mListRoomGifts.add(mListGiftsRedPacket.get(1));
                }

                // The category keeps its own unsynchronized list, built up in this loop.
                BeanCategoryGift beanCategoryGift = new BeanCategoryGift(name, id, mListGift);
                mAllCategoryGift.add(beanCategoryGift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新背包列表
     *
     * @param listPackages 背包列表
     */
    public void updatePackageList(JSONArray listPackages) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6946")) {
            ipChange.ipc$dispatch("6946", new Object[]{this, listPackages});
            return;
        }

        // A null or empty array returns without touching the lists. Otherwise entries are
        // appended, not replaced, so clearAllPackageList must run first to avoid duplicates.
        if (listPackages == null) {
            return;
        }

        int length = listPackages.length();
        if (0 == length) {
            return;
        }

        int i = 0;

        while (i < length) {
            JSONObject item = listPackages.optJSONObject(i);

            // An entry that deserializes to null is skipped, so it never reaches either list.
            BeanPackage bp = FastJsonTools.deserialize(item.toString(), BeanPackage.class);
            if (bp != null) {
                mListPackages.add(bp);

                // Both lists grow together here and are cleared together in clearAllPackageList,
                // so index i refers to the same package in each. Each package is wrapped with
                // category 1 and starts unselected.
                BeanRoomGift roomPackage = new BeanRoomGift(bp, 1L, false);
                mListRoomPackages.add(roomPackage);
            }
            i++;
        }
    }

    /**
     * 清空背包列表
     */
    public void clearAllPackageList() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6949")) {
            ipChange.ipc$dispatch("6949", new Object[]{this});
        } else {

            mListPackages.clear();
            mListRoomPackages.clear();
        }
    }

    /**
     * 获取当前频道下：背包列表
     *
     * @return 当前频道下：背包列表
     */
    public List<BeanPackage> getAllBeanPackageList() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6954") ? (List) ipChange.ipc$dispatch("6954", new Object[]{this}) : mListPackages;
    }

    /**
     * 获取当前存在的礼物背包列表
     *
     * @return 当前存在的礼物背包列表
     */
    public List<BeanRoomGift> getAllRoomPackageList() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6959") ? (List) ipChange.ipc$dispatch("6959", new Object[]{this}) : mListRoomPackages;
    }

    /**
     * 获取指定礼物
     *
     * @param id 礼物的id
     * @return 指定礼物
     */
    public BeanRoomGift getRoomPackageById(String id) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6965")) {
            return (BeanRoomGift) ipChange.ipc$dispatch("6965", new Object[]{this, id});
        } else {

            // A linear scan that returns the first package whose string id matches, or null when
            // none matches.
            for (int i = 0; i < mListRoomPackages.size(); i++) {
                BeanRoomGift gift = mListRoomPackages.get(i);
                if (gift.getId().equals(id)) {
                    return gift;
                }
            }
            return null;
        }
    }

    /**
     * 获取当前存在的礼物背包列表（按属性）
     *
     * @return 当前存在的礼物背包列表（）
     */
    public BeanCategoryGift getBeanCategoryPackage() {

        IpChange ipChange = $ipChange;
        // Builds a fresh category named 包裹 with id 1001 on each call. It wraps the live package
        // list rather than a copy, so later package updates show through it.
        return AndroidInstantRuntime.support(ipChange, "6970") ? (BeanCategoryGift) ipChange.ipc$dispatch("6970", new Object[]{this}) : new BeanCategoryGift("包裹", 1001L, getAllRoomPackageList());
    }

    /** Empties the gift list (the oldest room, before it reads a new gift list answer). */
    public void clear() {
        // Pairs with parse. Clear once, then parse an answer's items, because parse only appends.
        mListGifts.clear();
    }

    /** Fills the gift list from a gift list answer's items, one gift each (the oldest room's). */
    public void parse(JSONArray items) {
        synchronized (mListGifts) {
            // A null array runs no iterations, and null elements are skipped. Each remaining
            // element becomes one BeanGift.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    mListGifts.add(FastJsonTools.deserialize(item.toString(), BeanGift.class));
                }
            }
        }
    }

    /**
     * 获取房间所有礼物列表
     *
     * @return 房间所有礼物列表
     */
    public List<BeanGift> getAllGift() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6973") ? (List) ipChange.ipc$dispatch("6973", new Object[]{this}) : mListGifts;
    }

    /**
     * 获取房间所有礼物列表
     *
     * @return 房间所有礼物列表
     */
    public List<BeanRoomGift> getAllRoomGift() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6977") ? (List) ipChange.ipc$dispatch("6977", new Object[]{this}) : mListRoomGifts;
    }

    /**
     * 获取指定礼物（房间礼物 + 房间包裹礼物）
     *
     * @param id 礼物的id
     * @return 指定礼物
     */
    public BeanRoomGift getRoomGiftById(String id) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6982")) {
            return (BeanRoomGift) ipChange.ipc$dispatch("6982", new Object[]{this, id});
        } else {

            // Room gifts are searched before packages, so a package sharing an id with a room gift
            // is never returned here. The method returns null when neither list has the id.
            for (int i = 0; i < mListRoomGifts.size(); i++) {
                BeanRoomGift gift = mListRoomGifts.get(i);
                if (gift.getId().equals(id)) {
                    return gift;
                }
            }
            for (int i = 0; i < mListRoomPackages.size(); i++) {
                BeanRoomGift gift = mListRoomPackages.get(i);
                if (gift.getId().equals(id)) {
                    return gift;
                }
            }
            return null;
        }
    }

    public List<BeanCategoryGift> getAllGiftByName() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6984") ? (List) ipChange.ipc$dispatch("6984", new Object[]{this}) : mAllCategoryGift;
    }

    /**
     * Matches by the gift's string id and returns the name of the first category that contains it.
     * It returns null for a null gift, a null id, no categories, or no match. A red packet spliced
     * into every category resolves to the first one.
     */
    public String getGiftCategoryName(BeanRoomGift id) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6988")) {
            return (String) ipChange.ipc$dispatch("6988", new Object[]{this, id});
        } else {

            if (id == null) {
                return null;
            }

            if (mAllCategoryGift != null && mAllCategoryGift.size() > 0) {
                String giftId = id.getId();

                if (giftId == null) {
                    return null;
                }

                for (int i = 0; i < mAllCategoryGift.size(); i++) {
                    List<BeanRoomGift> categoryGiftsCopy = mAllCategoryGift.get(i).giftList;
                    for (int j = 0; j < categoryGiftsCopy.size(); j++) {
                        String tmpId = categoryGiftsCopy.get(j).getId();

                        if (tmpId != null && tmpId.equals(giftId)) {
                            return mAllCategoryGift.get(i).name;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取指定礼物
     *
     * @param id 礼物的id
     * @return 指定礼物
     */
    public BeanGift getGiftById(String id) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6996")) {
            return (BeanGift) ipChange.ipc$dispatch("6996", new Object[]{this, id});
        } else {

            // A first match by id wins.
            synchronized (mListGifts) {
                for (int i = 0; i < mListGifts.size(); i++) {
                    BeanGift gift = mListGifts.get(i);
                    if (gift.getId().equals(id)) {
                        return gift;
                    }
                }
            }
            // A miss returns a new blank gift with id "-1" instead of null, which is why
            // updateRoomGift wraps the result without checking it.
            return new BeanGift();
        }
    }

    /**
     * 获取指定红包礼物
     *
     * @param id 红包礼物的id
     * @return 指定红包礼物
     */
    public BeanRoomGift getRedPacketById(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7000")) {
            return (BeanRoomGift) ipChange.ipc$dispatch("7000", new Object[]{this, id});
        } else {
            for (int i = 0; i < mListGiftsRedPacket.size(); i++) {
                BeanRoomGift gift = mListGiftsRedPacket.get(i);
                if (gift.getId().equals(id)) {
                    return gift;
                }
            }
            // A miss returns a new blank room gift whose id is "-1" and that is not flagged as a
            // red packet.
            return new BeanRoomGift();
        }
    }

    public BeanGift getGiftByName(String name) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7003")) {
            return (BeanGift) ipChange.ipc$dispatch("7003", new Object[]{this, name});
        } else {

            // A first match by name wins, and a miss returns a blank BeanGift as getGiftById does.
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
    }

    public List<BeanGiftConfig> getGiftConfigByKey(int giftId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7005")) {
            return (List) ipChange.ipc$dispatch("7005", new Object[]{this, giftId});
        } else {

            if (NumberUtil.isNotEmpty(String.valueOf(giftId))) {
                // The config is looked up under the decimal text of the id; for example, 12 reads
                // the array stored under "12". Fastjson turns that array into BeanGiftConfig items
                // with num and name.
                JSONArray array = mGiftsConfigJSON.optJSONArray(String.valueOf(giftId));
                return JSON.parseArray(array.toString(), BeanGiftConfig.class);
            }
            return null;
        }
    }

    /**
     * Keyed by resource id. updateShowGiftResources adds or replaces entries but never clears
     * older ones, so resources from earlier answers stay.
     */
    private Map<String, BeanShowResources> mShowGiftResources;

    /**
     * 更新礼物秀信息
     */
    public void updateShowGiftResources(String showGiftResourcesJSON) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7012")) {
            ipChange.ipc$dispatch("7012", new Object[]{this, showGiftResourcesJSON});
        } else {

            try {
                // A string that is not an array throws here, and the catch leaves the map
                // unchanged. Entries put before an error stay in the map.
                JSONArray array = new JSONArray(showGiftResourcesJSON);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        String id = item.optString(SHOW_DATA_RESOURCES_ID);
                        String link = item.optString(SHOW_DATA_RESOURCES_LINK);
                        String time = item.optString(SHOW_DATA_RESOURCES_TIME);
                        BeanShowResources data = new BeanShowResources(id, link, time);
                        //通过ID来保存map集合
                        mShowGiftResources.put(data.getId(), data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Map<String, BeanShowResources> getShowGiftResources() {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7020") ? (Map) ipChange.ipc$dispatch("7020", new Object[]{this}) : mShowGiftResources;
    }

    /**
     * 根据礼物秀信息中的id,找到map中对应的 BeanShowResources 对象
     */
    public BeanShowResources getShowResoucesById(String key) {

        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "7026") ? (BeanShowResources) ipChange.ipc$dispatch("7026", new Object[]{this, key}) : mShowGiftResources.get(key);
    }

    public void updatamListGiftsRedPacket(JSONObject giftsRedPacketConfigJSON) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7031")) {
            ipChange.ipc$dispatch("7031", new Object[]{this, giftsRedPacketConfigJSON});
            return;
        }

        // The list is reset before parsing, so an answer whose code is not SUCCESS leaves it empty
        // rather than stale.
        if (mListGiftsRedPacket == null) {
            mListGiftsRedPacket = new ArrayList<>();
        } else {
            mListGiftsRedPacket.clear();
        }

        // Expects response.code and response.data.redpacks, an object whose values are the
        // packets; the keys themselves are ignored.
        JSONObject responseObj = giftsRedPacketConfigJSON.optJSONObject("response");
        String responseCode = responseObj.optString("code");
        if ("SUCCESS".equals(responseCode)) {
            JSONObject dataObj = responseObj.optJSONObject("data");
            JSONObject giftJson = dataObj.optJSONObject("redpacks");
            // Packets are added in keys() order, and updateRoomGift splices the first two, so that
            // order decides which two land in the categories.
            Iterator iterator = giftJson.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject jsonObject = giftJson.optJSONObject(key);
                Gifts.BeanRoomGift bean = new Gifts.BeanRoomGift();
                bean.setId(jsonObject.optString("id"));
                bean.setCoin(jsonObject.optLong("coin"));
                bean.setCopies(jsonObject.optLong("copies"));
                bean.setAllocType(jsonObject.optString("allocType"));
                bean.setmIcon(jsonObject.optString("mIcon"));
                bean.setbIcon(jsonObject.optString("bIcon"));
                bean.setsIcon(jsonObject.optString("sIcon"));
                // Price is filled from coin as well, so code that shows a gift's price shows the
                // red packet's amount.
                bean.setPrice(jsonObject.optLong("coin"));
                bean.setIsSelected(false);
                bean.setRedPacket(true);

                mListGiftsRedPacket.add(bean);
            }
        }
    }

    //清除选中状态
    public void clearRedPacketSelected() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7035")) {
            ipChange.ipc$dispatch("7035", new Object[]{this});
        } else {

            if (mListGiftsRedPacket == null) {
                return;
            }
            // updateRoomGift puts these same objects into the categories, so this also clears
            // their selection there.
            for (BeanRoomGift beanRoomGift : mListGiftsRedPacket) {
                beanRoomGift.setIsSelected(false);
            }
        }
    }

    private static final boolean hasStar = false;
    public static final String GIFT_BASE = "xingmeng_gift_";
    public static final String GIFT_STAR = "livehouse_gift_star";

    /**
     * Field names read from each gift-show item in updateShowGiftResources.
     */
    private static final String SHOW_DATA_RESOURCES_ID = "id";
    private static final String SHOW_DATA_RESOURCES_LINK = "link";
    private static final String SHOW_DATA_RESOURCES_TIME = "time";


    /**
     * Its constructor is private, so only Gifts creates these objects, in updateShowGiftResources.
     * It has no setters, so id, link and time stay as parsed.
     */
    public static class BeanShowResources implements Serializable {

        private static transient IpChange $ipChange;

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
            return AndroidInstantRuntime.support(ipChange, "7227") ? (String) ipChange.ipc$dispatch("7227", new Object[]{this}) : id;
        }

        public String getLink() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7229") ? (String) ipChange.ipc$dispatch("7229", new Object[]{this}) : link;
        }

        public String getTime() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7233") ? (String) ipChange.ipc$dispatch("7233", new Object[]{this}) : time;
        }

    }

    /**
     * 礼物配置
     */
    public static class BeanGiftConfig implements Serializable {

        private static transient IpChange $ipChange;

        /**
         * The no-argument constructor and the setters let JSON.parseArray in getGiftConfigByKey
         * build these objects, and num and name default to 0 and an empty string.
         */
        public BeanGiftConfig() {

        }

        public BeanGiftConfig(long num, String name) {
            this.num = num;
            this.name = name;
        }

        public long num = 0;
        public String name = "";

        public long getNum() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7177") ? (Long) ipChange.ipc$dispatch("7177", new Object[]{this}) : num;
        }

        public void setNum(long num) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7178")) {
                ipChange.ipc$dispatch("7178", new Object[]{this, num});
            } else {

                this.num = num;
            }
        }

        public String getName() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7192") ? (String) ipChange.ipc$dispatch("7192", new Object[]{this}) : name;
        }

        public void setName(String name) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7195")) {
                ipChange.ipc$dispatch("7195", new Object[]{this, name});
            } else {

                this.name = name;
            }
        }
    }

    public static class BeanCategoryGift implements Serializable {

        public String name;
        public long id;
        public List<BeanRoomGift> giftList;

        public BeanCategoryGift(String name, long id) {
            this.name = name;
            this.id = id;
            giftList = new ArrayList<BeanRoomGift>();
        }

        /**
         * This constructor keeps the given list itself, not a copy, so the category and the caller
         * share it.
         */
        public BeanCategoryGift(String name, long id, List<BeanRoomGift> list) {
            this.name = name;
            this.id = id;
            this.giftList = list;
        }
    }

    public static class BaseGift implements Serializable {

        private static transient IpChange $ipChange;

        /**
         * Every blank placeholder returned on a lookup miss carries this default id.
         */
        private String id = "-1";

        public String getId() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7408") ? (String) ipChange.ipc$dispatch("7408", new Object[]{this}) : id;
        }

        public void setId(String id) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7410")) {
                ipChange.ipc$dispatch("7410", new Object[]{this, id});
            } else {

                this.id = id;
            }
        }
    }

    /**
     * A catalogue gift, filled by FastJsonTools in updateGift and parse. Its int type becomes
     * giftType when it is wrapped in BeanRoomGift.
     */
    public static class BeanGift extends BaseGift {

        private static transient IpChange $ipChange;

        private String name;
        private String desc;
        private long price;
        private String bIcon;
        private String mIcon;
        private String sIcon;
        private boolean lucky;
        private boolean weak;
        private long multi;
        private int type;

        public String getName() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7046") ? (String) ipChange.ipc$dispatch("7046", new Object[]{this}) : name;
        }

        public void setName(String name) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7047")) {
                ipChange.ipc$dispatch("7047", new Object[]{this, name});
            } else {

                this.name = name;
            }
        }

        public String getDesc() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7050") ? (String) ipChange.ipc$dispatch("7050", new Object[]{this}) : desc;
        }

        public void setDesc(String desc) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7054")) {
                ipChange.ipc$dispatch("7054", new Object[]{this, desc});
            } else {

                this.desc = desc;
            }
        }

        public long getPrice() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7057") ? (Long) ipChange.ipc$dispatch("7057", new Object[]{this}) : price;
        }

        public void setPrice(long price) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7067")) {
                ipChange.ipc$dispatch("7067", new Object[]{this, price});
            } else {

                this.price = price;
            }
        }

        public String getbIcon() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7070") ? (String) ipChange.ipc$dispatch("7070", new Object[]{this}) : bIcon;
        }

        public void setbIcon(String v) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7073")) {
                ipChange.ipc$dispatch("7073", new Object[]{this, v});
            } else {

                bIcon = v;
            }
        }

        public String getmIcon() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7084") ? (String) ipChange.ipc$dispatch("7084", new Object[]{this}) : mIcon;
        }

        public void setmIcon(String v) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7089")) {
                ipChange.ipc$dispatch("7089", new Object[]{this, v});
            } else {

                mIcon = v;
            }
        }

        public String getsIcon() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7093") ? (String) ipChange.ipc$dispatch("7093", new Object[]{this}) : sIcon;
        }

        public void setsIcon(String v) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7099")) {
                ipChange.ipc$dispatch("7099", new Object[]{this, v});
            } else {

                sIcon = v;
            }
        }

        public boolean isLucky() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7103") ? ((Boolean) ipChange.ipc$dispatch("7103", new Object[]{this})).booleanValue() : lucky;
        }

        public void setLucky(boolean lucky) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7115")) {
                ipChange.ipc$dispatch("7115", new Object[]{this, lucky});
            } else {

                this.lucky = lucky;
            }
        }

        public boolean isWeak() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7126") ? ((Boolean) ipChange.ipc$dispatch("7126", new Object[]{this})).booleanValue() : weak;
        }

        public void setWeak(boolean weak) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7131")) {
                ipChange.ipc$dispatch("7131", new Object[]{this, weak});
            } else {

                this.weak = weak;
            }
        }

        public long getMulti() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7135") ? (Long) ipChange.ipc$dispatch("7135", new Object[]{this}) : multi;
        }

        public void setMulti(long multi) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7137")) {
                ipChange.ipc$dispatch("7137", new Object[]{this, multi});
            } else {

                this.multi = multi;
            }
        }

        public int getType() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7141") ? ((Integer) ipChange.ipc$dispatch("7141", new Object[]{this})).intValue() : type;
        }

        public void setType(int type) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7142")) {
                ipChange.ipc$dispatch("7142", new Object[]{this, type});
            } else {

                this.type = type;
            }
        }
    }

    /**
     * A backpack entry, filled by FastJsonTools in updatePackageList. It is converted to a
     * BeanRoomGift right after it is parsed.
     */
    public static class BeanPackage extends BaseGift {

        private static transient IpChange $ipChange;

        private long gid;
        private String n;
        private long price;
        private long count;
        private String desc;
        private String type;

        public long getGid() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7246") ? (Long) ipChange.ipc$dispatch("7246", new Object[]{this}) : gid;
        }

        public void setGid(long gid) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7248")) {
                ipChange.ipc$dispatch("7248", new Object[]{this, Long.valueOf(gid)});
            } else {

                this.gid = gid;
            }
        }

        public String getN() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7251") ? (String) ipChange.ipc$dispatch("7251", new Object[]{this}) : n;
        }

        public void setN(String n) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7263")) {
                ipChange.ipc$dispatch("7263", new Object[]{this, n});
            } else {

                this.n = n;
            }
        }

        public long getPrice() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7265") ? (Long) ipChange.ipc$dispatch("7265", new Object[]{this}) : price;
        }

        public void setPrice(long price) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7267")) {
                ipChange.ipc$dispatch("7267", new Object[]{this, Long.valueOf(price)});
            } else {

                this.price = price;
            }
        }

        public long getCount() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7277") ? (Long) ipChange.ipc$dispatch("7277", new Object[]{this}) : count;
        }

        public void setCount(long count) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7279")) {
                ipChange.ipc$dispatch("7279", new Object[]{this, Long.valueOf(count)});
            } else {

                this.count = count;
            }
        }

        public String getDesc() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7283") ? (String) ipChange.ipc$dispatch("7283", new Object[]{this}) : desc;
        }

        public void setDesc(String desc) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7286")) {
                ipChange.ipc$dispatch("7286", new Object[]{this, desc});
            } else {

                this.desc = desc;
            }
        }

        public String getType() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7289") ? (String) ipChange.ipc$dispatch("7289", new Object[]{this}) : type;
        }

        public void setType(String type) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7291")) {
                ipChange.ipc$dispatch("7291", new Object[]{this, type});
            } else {

                this.type = type;
            }
        }
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing Gifts. The methods of Gifts
     * supply that enclosing instance implicitly. One shape covers room gifts, packages and red
     * packets, and isRedPacket tells them apart.
     */
    public class BeanRoomGift extends BeanGift {

        private static transient IpChange $ipChange;

        private long gid;
        private long count;
        private long giftType;
        private String packageType;
        private boolean isSelected = false;
        private long giftCategory;
        private long coin;//红包所需金额
        private long copies;//红包可派发份数（数量）
        private boolean isRedPacket;
        private String allocType;


        public BeanRoomGift() {

        }

        /**
         * Copies the catalogue fields through the setters and maps type to giftType. gid and count
         * stay at 0, and the gift starts unselected.
         */
        public BeanRoomGift(BeanGift gift, long giftCategory) {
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
            this.giftCategory = giftCategory;
        }

        /**
         * The package's n value becomes the name, and its string type goes to packageType, not
         * giftType. Icons, lucky, weak and multi stay unset.
         */
        public BeanRoomGift(BeanPackage bpackage, long giftCategory, boolean isSelected) {
            setId(bpackage.getId());
            this.gid = bpackage.getGid();
            setName(bpackage.getN());
            setPrice(bpackage.getPrice());
            this.count = bpackage.getCount();
            setDesc(bpackage.getDesc());
            setPackageType(bpackage.getType());
            this.giftCategory = giftCategory;
            this.isSelected = isSelected;
        }

        public void setCoin(long coin) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7310")) {
                ipChange.ipc$dispatch("7310", new Object[]{this, Long.valueOf(coin)});
            } else {

                this.coin = coin;
            }
        }

        public void setCopies(long copies) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7319")) {
                ipChange.ipc$dispatch("7319", new Object[]{this, Long.valueOf(copies)});
            } else {

                this.copies = copies;
            }
        }

        /**
         * Only updatamListGiftsRedPacket sets this to true. Gifts built by the other two
         * constructors keep false.
         */
        public void setRedPacket(boolean isRedPacket) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7325")) {
                ipChange.ipc$dispatch("7325", new Object[]{this, isRedPacket});
            } else {

                this.isRedPacket = isRedPacket;
            }
        }

        public boolean isRedPacket() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7348") ? ((Boolean) ipChange.ipc$dispatch("7348", new Object[]{this})).booleanValue() : isRedPacket;
        }

        public void setAllocType(String allocType) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7353")) {
                ipChange.ipc$dispatch("7353", new Object[]{this, allocType});
            } else {

                this.allocType = allocType;
            }
        }

        public long getCoin() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7357") ? (Long) ipChange.ipc$dispatch("7357", new Object[]{this}) : coin;
        }

        public long getCopies() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7359") ? (Long) ipChange.ipc$dispatch("7359", new Object[]{this}) : copies;
        }

        public String getAllocType() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7361") ? (String) ipChange.ipc$dispatch("7361", new Object[]{this}) : allocType;
        }

        public long getGid() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7363") ? (Long) ipChange.ipc$dispatch("7363", new Object[]{this}) : gid;
        }

        public void setGid(long gid) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7365")) {
                ipChange.ipc$dispatch("7365", new Object[]{this, Long.valueOf(gid)});
            } else {

                this.gid = gid;
            }
        }

        public long getCount() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7368") ? (Long) ipChange.ipc$dispatch("7368", new Object[]{this}) : count;
        }

        public void setCount(long count) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7370")) {
                ipChange.ipc$dispatch("7370", new Object[]{this, Long.valueOf(count)});
            } else {

                this.count = count;
            }
        }

        public long getGiftType() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7376") ? (Long) ipChange.ipc$dispatch("7376", new Object[]{this}) : giftType;
        }

        public void setGiftType(long giftType) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7377")) {
                ipChange.ipc$dispatch("7377", new Object[]{this, Long.valueOf(giftType)});
            } else {

                this.giftType = giftType;
            }
        }

        public String getPackageType() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7379") ? (String) ipChange.ipc$dispatch("7379", new Object[]{this}) : packageType;
        }

        public void setPackageType(String packageType) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7381")) {
                ipChange.ipc$dispatch("7381", new Object[]{this, packageType});
            } else {

                this.packageType = packageType;
            }
        }

        public long getGiftCategory() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7383") ? (Long) ipChange.ipc$dispatch("7383", new Object[]{this}) : giftCategory;
        }

        public void setGiftCategory(long giftCategory) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7386")) {
                ipChange.ipc$dispatch("7386", new Object[]{this, Long.valueOf(giftCategory)});
            } else {

                this.giftCategory = giftCategory;
            }
        }

        public boolean isSelected() {

            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "7388") ? ((Boolean) ipChange.ipc$dispatch("7388", new Object[]{this})).booleanValue() : isSelected;
        }

        /**
         * The red packet selection is cleared in bulk by clearRedPacketSelected, and packages are
         * built unselected by updatePackageList.
         */
        public void setIsSelected(boolean isSelected) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7391")) {
                ipChange.ipc$dispatch("7391", new Object[]{this, Boolean.valueOf(isSelected)});
            } else {

                this.isSelected = isSelected;
            }
        }
    }


}
