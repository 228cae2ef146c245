/*
 * Popularity figure with an icon and a label. formatPopularity copies each of count, icon and text
 * only when its key is present. count is held as a string, so it keeps whatever format the JSON
 * sent.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class Popularity implements ValueObject {
    /**
     * 热度
     */
    public String count;
    public String icon;
    public String text;

    /**
     * 格式化成Popularity对象
     *
     * @param json 原始 JSONObject
     * @return Popularity 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Popularity formatPopularity(JSONObject json) {
        if (null == json) {
            return null;
        }
        // Returns a non-null object even for an empty JSON object, with all three fields null.
        Popularity target = new Popularity();
        if (json.containsKey("count")) {
            target.count = JsonUtils.getString(json, "count", "");
        }
        if (json.containsKey("icon")) {
            target.icon = JsonUtils.getString(json, "icon", "");
        }
        if (json.containsKey("text")) {
            target.text = JsonUtils.getString(json, "text", "");
        }
        return target;
    }
}
