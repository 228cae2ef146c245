/*
 * Keeps the gift panel's parsed data in one shared instance reached through getInstance.
 * parseGiftAny reads one JSON document and fills three maps: gifts by id, category lists by show
 * id, and count options by multiConf id. parseRedPackAny fills a separate red-packet map ordered
 * by coin. Each parse clears only its own maps before refilling them. Every instance method is
 * synchronized on the instance, so a parse and a lookup never interleave. The getters return the
 * stored lists and map themselves, not copies.
 */
package com.youku.laifeng.lib.gift.panel.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ParseGiftDataUtil
 * @Description 礼物面板 解析数据
 */
public class ParseGiftDataUtil implements Serializable {

    /**
     * When set and it reports support for a method's key, each method passes its call and
     * arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Top-level keys of the gift document read by parseGiftAny; KEY_RED_PACKET is read by
     * parseRedPackAny from the document it is given.
     */
    private static final String KEY_GIFTS = "gifts";
    private static final String KEY_SHOW = "show";
    private static final String KEY_MULTI_CONF = "multiConf";
    private static final String KEY_RED_PACKET = "redpacks";

    //礼物信息 key=gid
    private HashMap<String,GiftInfoBean> gifts = new HashMap<>();
    // 分类信息列表的映射 key=showId
    private HashMap<String,ArrayList<CategoryGiftBean>> show = new HashMap<>();
    // 礼物数量配置的映射 key=showId
    private HashMap<String,ArrayList<GiftNumBean>> multiConf = new HashMap<>();
    // 红包信息 key=gid
    private LinkedHashMap<String,RedPackBean> redPacks = new LinkedHashMap<>();

    // 最后选择的礼物
    private long lastSelectedGid = -1;

    // 记录TaskGid
    private long lastMissionGid = -1;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ParseGiftDataUtil mInstance;


    public static ParseGiftDataUtil getInstance(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38849")){
            return (ParseGiftDataUtil)change.ipc$dispatch("38849", new Object[0]);
        }

        // Double-checked: the outer check skips locking once the instance exists, and the inner
        // check inside the class lock stops two threads that both saw null from creating two
        // instances.
        if(mInstance == null){
            synchronized (ParseGiftDataUtil.class){
                if(mInstance == null){
                    mInstance = new ParseGiftDataUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * 记录记忆的礼物
     * @param gid 记忆礼物的id
     */
    public synchronized void setLastSelectedGid(long gid){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38853")){
            change.ipc$dispatch("38853", new Object[]{this, gid});
            return;
        }

        lastSelectedGid = gid;
    }

    public synchronized long getLastSelectedGid(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38858")){
            return (Long)change.ipc$dispatch("38858", new Object[]{this});
        }

        return lastSelectedGid;
    }


    /**
     * Stored as given; the field starts at -1 until a value is set.
     */
    public synchronized void setLastMissionGid(long gid){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38861")){
            change.ipc$dispatch("38861", new Object[]{this, gid});
            return;
        }

        lastMissionGid = gid;
    }

    public synchronized long getLastMissionGid(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38866")){
            return (Long)change.ipc$dispatch("38866", new Object[]{this});
        }

        return lastMissionGid;
    }

    /**
     * 解析 礼物任意大图数据
     * @param jsonInfo 礼物大图数据
     */

    public synchronized void parseGiftAny(String jsonInfo) throws JSONException{

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38870")){
            change.ipc$dispatch("38870", new Object[]{this, jsonInfo});
            return;
        }

        // Clearing first means gifts, categories and counts from an earlier document do not
        // survive; red packets are left as they are. If parsing throws partway, the maps keep
        // whatever was filled before the failure.
        gifts.clear();
        show.clear();
        multiConf.clear();

        // 初始化
        GiftConfig.getInstance().updateGiftConfig(jsonInfo);
        // The gift.common GiftConfig and the baselib Gifts get the same gifts before this class
        // parses them.
        com.youku.laifeng.baselib.support.gift.model.Gifts.getInstance().updateGift(new JSONObject(jsonInfo).optString(KEY_GIFTS));


        // The root is expected to hold objects under "gifts", "show" and "multiConf";
        // optJSONObject returns null for a section that is absent.
        JSONObject rootObj = new JSONObject(jsonInfo);

        JSONObject giftsObj = rootObj.optJSONObject(KEY_GIFTS);
        // Each key of the gifts object is a gift id; its value is deserialized with FastJsonTools
        // and stored under that same string key. This loop must run before the show loop, which
        // looks gifts up here.
        Iterator<String> giftsKeys = giftsObj.keys();
        while (giftsKeys.hasNext()){
            String key = giftsKeys.next();
            JSONObject gitJsonObj = giftsObj.optJSONObject(key);
            GiftInfoBean gitInfo = FastJsonTools.deserialize(gitJsonObj.toString(), GiftInfoBean.class);
            gifts.put(key,gitInfo);
        }

        JSONObject showObj = rootObj.optJSONObject(KEY_SHOW);
        Iterator<String> showKeys = showObj.keys();
        while (showKeys.hasNext()){
            String key = showKeys.next();
            // Each show id maps to an array of category objects, each carrying gid, name and a
            // giftIds array.
            JSONArray showArray = showObj.optJSONArray(key);
            ArrayList<CategoryGiftBean> categoryGiftBeens = new ArrayList<CategoryGiftBean>();
            for (int i = 0;i< showArray.length();i++){
                JSONObject categoryGiftJson = showArray.getJSONObject(i);
                CategoryGiftBean categoryGiftBean = new CategoryGiftBean();
                // A category without gid gets 0 and one without name gets "".
                categoryGiftBean.gid = categoryGiftJson.optInt("gid",0);
                categoryGiftBean.name = categoryGiftJson.optString("name","");
                JSONArray giftids = categoryGiftJson.optJSONArray("giftIds");
                ArrayList<GiftInfoBean> giftInfoBeens = new ArrayList<GiftInfoBean>();
                for (int k = 0;k < giftids.length();k++){
                    GiftInfoBean giftInfoBean;
                    int giftId = giftids.optInt(k);
                    // The numeric id is turned into a string to match the gifts keys, so 123 looks
                    // up "123"; ids not defined in this document's gifts section are skipped, and
                    // a category lists its gifts in giftIds order.
                    giftInfoBean = gifts.get(giftId + "");
                    if (giftInfoBean == null) {
                        continue;
                    }
                    // With AppContext.filterGodGifts on, gifts whose god flag is true are left out
                    // of every category; with it off, all found gifts are kept.
                    if (AppContext.filterGodGifts) {
                        if (!giftInfoBean.god) {
                            giftInfoBeens.add(giftInfoBean);
                        }
                    }else {
                        giftInfoBeens.add(giftInfoBean);
                    }

                }
                categoryGiftBean.giftInfos = giftInfoBeens;
                categoryGiftBeens.add(categoryGiftBean);
            }

            show.put(key,categoryGiftBeens);
        }

        JSONObject multiConfObj = rootObj.optJSONObject(KEY_MULTI_CONF);
        Iterator<String> multiConfKeys = multiConfObj.keys();
        while (multiConfKeys.hasNext()) {
            String key = multiConfKeys.next();
            JSONArray multiConfArray = multiConfObj.optJSONArray(key);
            List<GiftNumBean> giftNumList = new ArrayList<GiftNumBean>();
            for (int i = 0;i < multiConfArray.length(); i++){
                JSONObject giftNumJson = multiConfArray.getJSONObject(i);
                GiftNumBean giftNumBean = new GiftNumBean();
                // Missing num defaults to 0 and missing name to "".
                giftNumBean.num = giftNumJson.optInt("num",0);
                giftNumBean.name = giftNumJson.optString("name", "");
                giftNumList.add(giftNumBean);
            }
            // The cast holds because the list was created as an ArrayList.
            multiConf.put(key, (ArrayList<GiftNumBean>) giftNumList);
        }


    }

    public synchronized void parseRedPackAny(String jsonInfo) throws JSONException{

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38875")){
            change.ipc$dispatch("38875", new Object[]{this, jsonInfo});
            return;
        }

        // Cleared before the null check, so a document without a "redpacks" object leaves the map
        // empty rather than keeping old entries.
        redPacks.clear();

        JSONObject redPacketObj = new JSONObject(jsonInfo).optJSONObject(KEY_RED_PACKET);

        if(redPacketObj == null){
            return;
        }

        Iterator<String> redPackKeys = redPacketObj.keys();

        while (redPackKeys.hasNext()){
            String key = redPackKeys.next();
            JSONObject redPackJsonObj = redPacketObj.optJSONObject(key);
            // Each key is a gift id and its value is deserialized into a RedPackBean stored under
            // that key.
            RedPackBean redPackBean = FastJsonTools.deserialize(redPackJsonObj.toString(),RedPackBean.class);
            redPacks.put(key,redPackBean);
        }

        //按照coin升序
        List<Map.Entry<String, RedPackBean>> entryList = new ArrayList<>(redPacks.entrySet());
        // Sorts a copy of the entries by coin, ascending; for coins 50, 10 and 30 the order
        // becomes 10, 30, 50.
        Collections.sort(entryList, new Comparator<Map.Entry<String, RedPackBean>>(){

            private static transient IpChange $ipChange;

            @Override
            public int compare(Map.Entry<String, RedPackBean> o1, Map.Entry<String, RedPackBean> o2) {

                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "38907")){
                    return (Integer)change.ipc$dispatch("38907", new Object[]{this, o1, o2});
                }

                // The coin difference, cast to int, is negative, zero or positive to place o1
                // before, level with, or after o2.
                return (int)(o1.getValue().coin -o2.getValue().coin);
            }
        });

        // The map is emptied and refilled because putting an existing key back into a
        // LinkedHashMap does not move it; reinserting into an empty map gives insertion order
        // equal to the sorted order.
        redPacks.clear();
        for(Map.Entry<String, RedPackBean> entry:entryList){
            redPacks.put(entry.getKey(),entry.getValue());
        }

    }

    /**
     * Returns null for a show id that the last gift parse did not contain.
     */
    public synchronized ArrayList<CategoryGiftBean> getCategoryGiftInfoBaseShowId(String showId){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38878")){
            return (ArrayList<CategoryGiftBean>)change.ipc$dispatch("38878", new Object[]{this, showId});
        }

        return show.get(showId);
    }
    /**
     * Searches the categories of one show id for the first whose gid matches; returns null when
     * the show id is unknown or no category matches.
     */
    public synchronized CategoryGiftBean getCategoryOne(String showId,long gid){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38879")){
            return (CategoryGiftBean)change.ipc$dispatch("38879", new Object[]{this, showId, gid});
        }

        ArrayList<CategoryGiftBean> list = show.get(showId);
        if (list != null){
            for (int i =0 ;i<list.size();i++){
                if (list.get(i).gid == gid){
                    return list.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Returns null for an id that was not a key of the last multiConf section.
     */
    public synchronized ArrayList<GiftNumBean> getGiftNumListBaseMultiId(String orderId){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38882")){
            return (ArrayList<GiftNumBean>)change.ipc$dispatch("38882", new Object[]{this, orderId});
        }

        return multiConf.get(orderId);
    }

    /**
     * Iteration order is ascending coin, as set by parseRedPackAny.
     */
    public synchronized LinkedHashMap<String,RedPackBean> getRedPacks(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38883")){
            return (LinkedHashMap<String,RedPackBean>)change.ipc$dispatch("38883", new Object[]{this});
        }

        return redPacks;
    }

    public synchronized GiftInfoBean getGiftInfoById(String gid){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38885")){
            return (GiftInfoBean)change.ipc$dispatch("38885", new Object[]{this, gid});
        }

        return gifts.get(gid);
    }

    public synchronized RedPackBean getRedPacketInfoById(String giftId){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38887")){
            return (RedPackBean)change.ipc$dispatch("38887", new Object[]{this, giftId});
        }

        // Looks up by the red-packet map's own keys, which are separate from the gifts map.
        return redPacks.get(giftId);
    }

    /**
     * Copies a red packet's shared fields into a new GiftInfoBean, with coin becoming price and
     * girdViewType set to 2. A null argument yields a GiftInfoBean with only its default field
     * values, never null.
     */
    public synchronized GiftInfoBean convertR2G(RedPackBean redPackBean){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38889")){
            return (GiftInfoBean)change.ipc$dispatch("38889", new Object[]{this, redPackBean});
        }

        GiftInfoBean giftInfoBean = new GiftInfoBean();
        if (redPackBean != null){
            giftInfoBean.copies = redPackBean.copies;
            giftInfoBean.id = redPackBean.id;
            giftInfoBean.name = redPackBean.name;
            giftInfoBean.price = redPackBean.coin;
            giftInfoBean.sIcon = redPackBean.sIcon;
            giftInfoBean.mIcon = redPackBean.mIcon;
            giftInfoBean.bIcon = redPackBean.bIcon;
            giftInfoBean.girdViewType = 2;
        }

        return giftInfoBean;
    }

    public synchronized boolean hasParseDataGift(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38890")){
            return (Boolean)change.ipc$dispatch("38890", new Object[]{this});
        }

        // True when any one of the three gift-document maps has entries; red packets are not
        // counted here.
        return gifts.size() > 0 || show.size() > 0 || multiConf.size() > 0;
    }

    public synchronized boolean hasParseDataRedPack(){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38895")){
            return (Boolean)change.ipc$dispatch("38895", new Object[]{this});
        }

        return redPacks.size() > 0;
    }

}
