/*
 * Reads one vertical recommend card's display data out of an ItemValueHolder: the cover image, the
 * anchor name, the click action and a list of subscript badges. parseModel must run before any
 * getter, because the getters only read the fields it fills. The badges come from a JSONArray
 * stored under "subscript" in the item's extraExtend map, and each element is turned into an
 * LFSubscriptModel.
 */
package com.youku.laifeng.cms.bizcomponent.verticalrecommend.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.verticalrecommend.contract.LFVerticalRecommendContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LFVerticalRecommendModel extends AbsModel<ItemValueHolder> implements LFVerticalRecommendContract.Model<ItemValueHolder> {

    private ItemValueHolder item;//node标签
    private BasicItemValue itemValue;//item内容区
    private Action action;//item点击行为
    private Map<String, Serializable> extraData;
    private List<LFSubscriptModel> subscriptList;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.item = data;
        // The item value is taken only when it is a BasicItemValue, because every later step reads
        // that type's extraExtend, action and img fields.
        if (item != null && item.getItemValue() != null && item.getItemValue() instanceof BasicItemValue) {
            itemValue = (BasicItemValue) item.getItemValue();
        }
        if (itemValue != null) {
            extraData = itemValue.extraExtend;
            action = itemValue.action;//item点击行为，跳转
            // Each branch without usable badges sets subscriptList back to null, so a model that
            // is parsed again with new data does not keep the old badges.
            if(extraData != null && extraData.containsKey("subscript")){
                LogUtil.d("lfdev-vase","has subscript");
                // The cast expects fastjson to have stored the array as a JSONArray, and a missing
                // or null value gives size 0 in the log.
                JSONArray subscript = (JSONArray) extraData.get("subscript");
                LogUtil.d("lfdev-vase","subscript size = " + (subscript != null ? subscript.size() : 0));
                if(subscript != null && subscript.size() > 0){
                    subscriptList = new ArrayList<>();
                    for(int i = 0;i < subscript.size();i++){
                        // Each element is cast to JSONObject, written back to JSON text and parsed
                        // into LFSubscriptModel; null results are skipped, so a 3-element array
                        // can yield fewer than 3 badges.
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
    public String getAnchorName() {
        // Only a String value is returned: a number stored under "anchorName" gives null here
        // rather than its text.
        if (extraData != null && extraData.containsKey("anchorName")) {
            Object object = itemValue.extraExtend.get("anchorName");
            if (object != null && object instanceof String) {
                return (String) object;
            }
        }
        return null;
    }

    @Override
    public String getImageUrl() {
        if(itemValue != null)return itemValue.img;
        return null;
    }


    @Override
    public List<LFSubscriptModel> getSubscriptModels() {
        return subscriptList;
    }

    @Override
    public Action getAction() {
        return action;
    }

}
