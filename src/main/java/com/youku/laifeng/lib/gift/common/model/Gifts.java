/*
 * Holds the app-wide gift catalog as one lazily built instance. updateGift parses a JSON object of
 * gifts into the master list, and updateRoomGift then picks a room's gifts out of it by id, so the
 * catalog must be loaded first or every room id misses. Lookups by id scan the master list under
 * its lock and return a blank gift whose id is "-1" instead of null. Two parsers fill a concurrent
 * map of show resources keyed by gift id, which callers read directly.
 */
package com.youku.laifeng.lib.gift.common.model;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MD5Util;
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
public class Gifts {
    /**
     * Lock taken only while the single instance is first built.
     */
    private static final Object mMutex = new Object();
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance; the second
     * check under the lock stops two threads from each building one.
     */
    private static volatile Gifts sInstance = null;
    /**
     * Master catalog, replaced wholesale by updateGift; besides the synchronized wrapper, the code
     * locks on the list itself so a clear-and-refill or a full scan runs as one step.
     */
    private List<BeanGift> mListGifts = null;
    private List<Object> mListPackages = null;
    private List<Object> mListRoomPackages = null;
    private List<Object> mListRoomGifts = null;
    private JSONObject mGiftsConfigJSON = null;
    private List<Object> mAllCategoryGift = null;
    private List<Object> mListGiftsRedPacket = null;
    /**
     * Show resources keyed by gift id; both parse methods write here, and a later entry with the
     * same id replaces an earlier one.
     */
    private Map<String, BeanShowResources> mShowGiftResources;

    private Gifts() {
        mListGifts = Collections.synchronizedList(new ArrayList<BeanGift>());
        mListPackages = Collections.synchronizedList(new ArrayList<Object>());
        mListRoomPackages = Collections.synchronizedList(new ArrayList<Object>());
        mListRoomGifts = Collections.synchronizedList(new ArrayList<Object>());
        mAllCategoryGift = Collections.synchronizedList(new ArrayList<Object>());
        mShowGiftResources = new ConcurrentHashMap<String, BeanShowResources>();
    }


    public static Gifts getInstance() {
        if (sInstance == null) {
            synchronized (mMutex) {
                if (sInstance == null) {
                    sInstance = new Gifts();
                }
            }
        }
        return sInstance;
    }

    public void updateGift(String strJSON) {
        // Null or empty input returns before the clear, so the previous catalog stays.
        if (NumberUtil.isEmpty(strJSON)) {
            return;
        }

        synchronized (mListGifts) {
            // Cleared before parsing, so malformed JSON leaves the catalog empty, unlike
            // updateGiftsConfig, which keeps its old value.
            this.mListGifts.clear();
            try {
                JSONObject jsonObject = new JSONObject(strJSON);
                // Only the values are used: each key's object is deserialized into a BeanGift, in
                // the order the JSON object yields its keys.
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    final JSONObject gift = jsonObject.optJSONObject(iterator.next());
                    this.mListGifts.add(FastJsonTools.deserialize(gift.toString(), BeanGift.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Keeps the gifts' extra config; malformed input keeps the previous config. */
    public void updateGiftsConfig(String giftsConfigJSON) {
        if (NumberUtil.isEmpty(giftsConfigJSON)) {
            return;
        }
        try {
            mGiftsConfigJSON = new JSONObject(giftsConfigJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the room's gift list from its categories (each {"gid", "name", "giftIds": [...]}),
     * in order, looking each id up in the gift list (so updateGift runs first). An empty input
     * leaves the room with no gifts.
     */
    public void updateRoomGift(String giftsRoomJSON, int types) {
        // Cleared first, so malformed input also leaves the room with no gifts.
        mListRoomGifts.clear();
        if (NumberUtil.isEmpty(giftsRoomJSON)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(giftsRoomJSON);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects or carry no giftIds array are skipped.
                JSONArray giftIds = item == null ? null : item.optJSONArray("giftIds");
                if (giftIds == null) {
                    continue;
                }
                for (int j = 0; j < giftIds.length(); j++) {
                    // Ids are read as longs and turned back into text, so 1024 looks up "1024"; a
                    // non-numeric id reads as 0 and looks up "0".
                    BeanGift gift = getGiftById(String.valueOf(giftIds.optLong(j)));
                    // getGiftById never returns null; a miss comes back as a blank gift with id
                    // "-1", which this check drops.
                    if (gift != null && !"-1".equals(gift.getId())) {
                        mListRoomGifts.add(gift);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<BeanGift> getAllGift() {

        // The live synchronized list, not a copy; callers that iterate it should hold its lock,
        // since updateGift can clear it meanwhile.
        return this.mListGifts;
    }

    public BeanGift getGiftById(String id) {
        // Linear scan under the list's lock so updateGift cannot clear the list mid-search; the
        // first gift with an equal id wins.
        synchronized (this.mListGifts) {
            for (int i = 0; i < this.mListGifts.size(); i++) {
                BeanGift item = mListGifts.get(i);
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }

        // A miss yields a new blank gift whose id is the BaseGift default "-1".
        return new BeanGift();
    }


    public void parseShowResources(JSONArray showResourcesArray) {
        if (showResourcesArray == null) {
            return;
        }
        JSONObject obj;
        for (int i = 0; i < showResourcesArray.length(); i++) {
            obj = showResourcesArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            // Missing keys read as empty strings, so an entry without a gid is stored under the
            // key "".
            String aniUrl = obj.optString("url");
            // The name is the shortened hash of the animation url; it is passed as the
            // constructor's fifth argument, which is stored in the time field.
            String name = shortenMd5(MD5Util.ToMD5(aniUrl));
            String aniMP4Url = obj.optString("mp4Url");
            String aniBackUrl = obj.optString("backUrl");
            BeanShowResources beanShowResources = new BeanShowResources(obj.optString("gid"), aniUrl, aniMP4Url, aniBackUrl, name);
            mShowGiftResources.put(beanShowResources.getId(), beanShowResources);
        }
    }

    /**
     * Turns a 32-character hex digest into a ten-digit name: each of the 16 hex pairs is written
     * as its decimal value, the results are joined, and the first ten characters are kept. For a
     * digest starting 0a ff 03 1c 64, the parts are 10, 255, 3, 28 and 100, giving "1025532810".
     * Sixteen pairs give at least 16 digits, so the cut to ten always fits. Null, empty or shorter
     * input yields ten zeros.
     */
    public static String shortenMd5(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return "0000000000";
        }
        if (md5.length() < 32) {
            return "0000000000";
        }
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            name.append(Integer.parseInt(md5.substring(2 * i, 2 * i + 2), 16));
        }
        return name.substring(0, 10);
    }

    public void updateShowGiftResources(String strJSON) {
        // Each object becomes a three-field resource (id, link, time) stored under its id; JSON
        // that does not parse as an array changes nothing.
        try {
            JSONArray jsonArray = new JSONArray(strJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    BeanShowResources beanShowGiftSource = new BeanShowResources(object.optString("id"), object.optString("link"), object.optString("time"));
                    mShowGiftResources.put(beanShowGiftSource.getId(), beanShowGiftSource);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public Map<String, BeanShowResources> getShowGiftResources() {
        // The live concurrent map, not a copy.
        return mShowGiftResources;
    }

    /**
     * Two shapes share this type: the three-argument one from updateShowGiftResources leaves
     * mp4Url and backUrl null, and the five-argument one from parseShowResources fills them.
     */
    public static class BeanShowResources implements Serializable {
        private String id;
        private String link;
        private String mp4Url;
        private String backUrl;
        private String time;

        private BeanShowResources(String id, String link, String time) {
            this.id = id;
            this.link = link;
            this.time = time;
        }

        private BeanShowResources(String id, String link, String mp4Url, String backUrl, String time) {
            this.id = id;
            this.link = link;
            this.mp4Url = mp4Url;
            this.backUrl = backUrl;
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getMp4Url() {
            return mp4Url;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public String getTime() {
            return time;
        }
    }

    public BeanShowResources getShowResource(String id) {
        return mShowGiftResources.get(id);
    }

    public static class BaseGift implements Serializable {
        /**
         * Default id "-1" marks a gift with no id; updateRoomGift relies on it to skip lookup
         * misses.
         */
        private String id = "-1";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * The gift record that updateGift deserializes from each value of its JSON.
     */
    public static class BeanGift extends BaseGift {

        private String name;
        private String desc;
        private long price;
        private String bIcon;
        private String mIcon;
        private String sIcon;
        private boolean lucky;
        private boolean weak;
        private int multi;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getbIcon() {
            return bIcon;
        }

        public void setbIcon(String bIcon) {
            this.bIcon = bIcon;
        }

        public String getmIcon() {
            return mIcon;
        }

        public void setmIcon(String mIcon) {
            this.mIcon = mIcon;
        }

        public String getsIcon() {
            return sIcon;
        }

        public void setsIcon(String sIcon) {
            this.sIcon = sIcon;
        }


        public boolean isLucky() {
            return lucky;
        }

        public void setLucky(boolean lucky) {
            this.lucky = lucky;
        }

        public boolean isWeak() {
            return weak;
        }

        public void setWeak(boolean weak) {
            this.weak = weak;
        }

        public int getMulti() {
            return multi;
        }

        public void setMulti(int multi) {
            this.multi = multi;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
