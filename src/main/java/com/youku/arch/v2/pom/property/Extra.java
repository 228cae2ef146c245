/*
 * Carries the parameters of a jump or page link, such as URLs, ids, channel keys and business
 * context, under the same names as the source JSON keys. formatExtra copies each key that is
 * present into its field and leaves the rest at Java defaults: null, 0, or false. Most values are
 * read as strings with an empty-string fallback, and a few are read as int, long, Boolean, array,
 * Bundle or map. type is kept as the raw JSON value, and rawJson holds a nested JSON object.
 */
package com.youku.arch.v2.pom.property;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

public class Extra implements ValueObject {
    /**
     * Kept as whatever object fastjson parsed, so callers may see a String, a number or another
     * JSON type and must check before casting.
     */
    public Object type;
    //本地页面所需参数
    public Bundle args;
    public String title;
    public String img;
    /**
     * formatExtra never sets this, so it stays false unless assigned elsewhere.
     */
    public boolean isReal;
    //跳转url
    public String url;
    //M站标准url跳转地址
    public String weexUrl;
    //详情页videoId
    public String videoId;
    //推广活动id
    public String cpsId;
    //直播房间号
    public String roomId;
    public long topicId;
    public String filter;
    public String parentChannelTitle;
    public int parentChannelId;
    public String value;
    //M站运营使用的跳转目标页面模板
    public String targetTemplate;
    //功能位id
    public int itemId;
    public int count;
    public String[] sceneIds;
    public String channelKey;
    public String parentChannelKey;
    //自定义的support scale mode
    public String vmp;
    public String appId;
    public String cmsAppId;
    //品牌id
    public String brandId;
    //业务标识
    public String businessKey;
    //分类id
    public String category;
    //涉政标签，允许为空
    public Boolean politicsSensitive;
    //api名称
    public String apiName;
    //小视频mscode
    public String mscode;
    public String nodeKey;

    //业务key
    public String bizKey;
    //业务context
    public String bizContext;

    public String session;

    //redirect的扩展参数
    public Map<String, String> extraParams;
    //根据当前对象缓存的json
    public JSONObject rawJson;

    /**
     * 格式化成 Extra 对象
     *
     * @param json 原始 JSONObject
     * @return Extra 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Extra formatExtra(JSONObject json) {
        if (null == json) {
            return null;
        }
        // Keys are checked one by one and in no required order; each assignment touches only its
        // own field.
        Extra target = new Extra();
        if (json.containsKey("value")) {
            target.value = JsonUtils.getString(json, "value", "");
        }
        if (json.containsKey("parentChannelId")) {
            // An int field, so an absent key and a key parsed to 0 look the same afterwards.
            target.parentChannelId = JsonUtils.getInt(json, "parentChannelId", 0);
        }
        if (json.containsKey("parentChannelTitle")) {
            target.parentChannelTitle = JsonUtils.getString(json, "parentChannelTitle", "");
        }
        if (json.containsKey("filter")) {
            target.filter = JsonUtils.getString(json, "filter", "");
        }
        if (json.containsKey("topicId")) {
            // Read as long, unlike the int ids around it.
            target.topicId = JsonUtils.getLong(json, "topicId", 0L);
        }
        if (json.containsKey("roomId")) {
            target.roomId = JsonUtils.getString(json, "roomId", "");
        }
        if (json.containsKey("cpsId")) {
            target.cpsId = JsonUtils.getString(json, "cpsId", "");
        }
        if (json.containsKey("url")) {
            target.url = JsonUtils.getString(json, "url", "");
        }
        if (json.containsKey("type")) {
            // Not converted to text: json.get returns the stored value as is.
            target.type = json.get("type");
        }
        if (json.containsKey("img")) {
            target.img = JsonUtils.getString(json, "img", "");
        }
        if (json.containsKey("videoId")) {
            target.videoId = JsonUtils.getString(json, "videoId", "");
        }
        if (json.containsKey("title")) {
            target.title = JsonUtils.getString(json, "title", "");
        }
        if (json.containsKey("args")) {
            // Converted by fastjson's typed getObject into an Android Bundle instead of read as a
            // string.
            target.args = json.getObject("args", Bundle.class);
        }
        if (json.containsKey("sceneIds")) {
            // The JSON array is handed to JsonUtils.toStringArray; getJSONArray yields null when
            // the value is null.
            target.sceneIds = JsonUtils.toStringArray(json.getJSONArray("sceneIds"));
        }
        if (json.containsKey("count")) {
            target.count = JsonUtils.getInt(json, "count", 0);
        }
        if (json.containsKey("itemId")) {
            target.itemId = JsonUtils.getInt(json, "itemId", 0);
        }
        if (json.containsKey("targetTemplate")) {
            target.targetTemplate = JsonUtils.getString(json, "targetTemplate", "");
        }
        if (json.containsKey("weexUrl")) {
            target.weexUrl = JsonUtils.getString(json, "weexUrl", "");
        }
        if (json.containsKey("channelKey")) {
            target.channelKey = JsonUtils.getString(json, "channelKey", "");
        }
        if (json.containsKey("parentChannelKey")) {
            target.parentChannelKey = JsonUtils.getString(json, "parentChannelKey", "");
        }
        if (json.containsKey("vmp")) {
            target.vmp = JsonUtils.getString(json, "vmp", "");
        }
        if (json.containsKey("appId")) {
            target.appId = JsonUtils.getString(json, "appId", "");
        }
        if (json.containsKey("cmsAppId")) {
            target.cmsAppId = JsonUtils.getString(json, "cmsAppId", "");
        }
        if (json.containsKey("brandId")) {
            target.brandId = JsonUtils.getString(json, "brandId", "");
        }
        if (json.containsKey("businessKey")) {
            target.businessKey = JsonUtils.getString(json, "businessKey", "");
        }
        if (json.containsKey("category")) {
            target.category = JsonUtils.getString(json, "category", "");
        }
        if (json.containsKey("politicsSensitive")) {
            // Only a present key produces a non-null value; JsonUtils is passed false as the
            // fallback.
            target.politicsSensitive = JsonUtils.getBoolean(json, "politicsSensitive", false);
        }
        if (json.containsKey("apiName")) {
            target.apiName = JsonUtils.getString(json, "apiName", "");
        }
        if (json.containsKey("mscode")) {
            target.mscode = JsonUtils.getString(json, "mscode", "");
        }
        if (json.containsKey("nodeKey")) {
            target.nodeKey = JsonUtils.getString(json, "nodeKey", "");
        }
        if (json.containsKey("bizKey")) {
            target.bizKey = JsonUtils.getString(json, "bizKey", "");
        }
        if (json.containsKey("bizContext")) {
            target.bizContext = JsonUtils.getString(json, "bizContext", "");
        }
        if (json.containsKey("session")) {
            target.session = JsonUtils.getString(json, "session", "");
        }
        if (json.containsKey("extraParams")) {
            // A present key with a null value leaves extraParams null because of the check below.
            JSONObject extraJson = json.getJSONObject("extraParams");
            if (extraJson != null) {
                // The object is written back to JSON text and parsed again with a TypeReference,
                // so the result is a typed Map of String to String, not the untyped JSONObject.
                target.extraParams = JSONObject.parseObject(extraJson.toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
        }
        if (json.containsKey("rawJson")) {
            // Stored as the nested JSONObject itself, not converted into any other type.
            target.rawJson = json.getJSONObject("rawJson");
        }
        return target;
    }
}
