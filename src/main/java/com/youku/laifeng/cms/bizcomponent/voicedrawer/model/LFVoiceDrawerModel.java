/*
 * Reads the voice drawer card's data out of an ItemValueHolder. parseModel keeps the
 * BasicItemValue, its extraExtend map and its click action, and it parses the "subscript"
 * JSONArray into LFSubscriptModel badges. It must run before the getters. Most text getters look
 * up one key in extraExtend and turn any non-null value into text with String.valueOf. They return
 * an empty string when the map or the value is missing, so the view can show the result without a
 * null check.
 */
package com.youku.laifeng.cms.bizcomponent.voicedrawer.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.voicedrawer.contract.LFVoiceDrawerContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LFVoiceDrawerModel extends AbsModel<ItemValueHolder> implements LFVoiceDrawerContract.Model<ItemValueHolder> {

    private ItemValueHolder item;//node标签
    private BasicItemValue itemValue;//item内容区
    private Action action;//item点击行为
    private Map<String, Serializable> extraData;
    private List<LFSubscriptModel> subscriptList;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.item = data;
        // Only a BasicItemValue is kept, because the later steps need its extraExtend, action and
        // img fields.
        if (item != null && item.getItemValue() != null && item.getItemValue() instanceof BasicItemValue) {
            itemValue = (BasicItemValue) item.getItemValue();
        }
        if (itemValue != null) {
            extraData = itemValue.extraExtend;
            action = itemValue.action;
            // The badge list is reset to null on every path without badges, so parsing new data
            // clears the old list.
            if(extraData != null && extraData.containsKey("subscript")){
                JSONArray subscript = (JSONArray) extraData.get("subscript");
                if(subscript != null && subscript.size() > 0){
                    subscriptList = new ArrayList<>();
                    for(int i = 0;i < subscript.size();i++){
                        // Each array element is cast to JSONObject, written back to JSON text and
                        // parsed into LFSubscriptModel; null results are dropped, so the list may
                        // be shorter than the array.
                        LFSubscriptModel subscriptModel = JSONObject.parseObject(((JSONObject)subscript.get(i)).toJSONString(),
                                LFSubscriptModel.class);
                        if(subscriptModel != null)subscriptList.add(subscriptModel);
                    }
                }else {
                    subscriptList = null;
                }
            }else {
                subscriptList = null;
            }

        } else {
            subscriptList = null;
        }
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public JSONObject getData() {
        // Gives the item's raw JSON data, or null when there is no item value or it holds no data.
        if(itemValue != null){
            JSONObject jsonObject = itemValue.getData();
            if(jsonObject != null)return jsonObject;
        }
        return null;
    }

    @Override
    public String getCoverImg() {
        // The empty string stands only for a missing item value; an item without an img still
        // returns null.
        if (itemValue == null) return "";
        return itemValue.img;
    }

    @Override
    public String getLiveState() {
        if(extraData != null && extraData.get("liveState") != null){
            // String.valueOf turns any stored type into text, so a state stored as the Integer 1
            // becomes "1".
            return String.valueOf(extraData.get("liveState"));
        }
        return "";
    }

    @Override
    public String getAnchorName() {
        if(extraData != null && extraData.get("anchorName") != null){
            return String.valueOf(extraData.get("anchorName"));
        }
        return "";
    }

    @Override
    public String getAreaName() {
        if(extraData != null && extraData.get("areaName") != null){
            return String.valueOf(extraData.get("areaName"));
        }
        return "";
    }

    @Override
    public String getUserCount() {
        if(extraData != null && extraData.get("userCount") != null){
            // A count stored as the Integer 1200 comes back as "1200", and no number formatting is
            // applied.
            return String.valueOf(extraData.get("userCount"));
        }
        return "";
    }

    @Override
    public String getLabel() {
        // The label text is read from the "anchorPicture" entry.
        if(extraData != null && extraData.get("anchorPicture") != null){
            return String.valueOf(extraData.get("anchorPicture"));
        }
        return "";
    }

    @Override
    public String getPlayNum() {
        if(extraData != null && extraData.get("playNumStr") != null){
            return String.valueOf(extraData.get("playNumStr"));
        }
        return "";
    }

    @Override
    public List<LFSubscriptModel> getSubscriptList() {
        // Null when the item has no badges, never an empty list.
        return subscriptList;
    }

}
