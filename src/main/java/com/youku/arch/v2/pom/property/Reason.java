/*
 * Model for a reason label: an icon URL, a TextDTO text and an Action. formatReason parses one
 * JSON object and sends the nested keys to TextDTO and Action parsers. formatReasonsDTO applies it
 * to each element of an array.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.TextDTO;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;

public class Reason implements ValueObject {
    public String icon;//icon_url
    public TextDTO text;
    public Action action;

    /**
     * 格式化成 Reason 对象
     *
     * @param json 原始 JSONObject
     * @return Reason 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Reason formatReason(JSONObject json) {
        if (null == json) {
            return null;
        }
        Reason target = new Reason();
        if (json.containsKey("icon")) {
            target.icon = JsonUtils.getString(json, "icon", "");
        }
        if (json.containsKey("text")) {
            target.text = TextDTO.formatTextDTO(json.getJSONObject("text"));
        }
        if (json.containsKey("action")) {
            target.action = Action.formatAction(json.getJSONObject("action"));
        }
        return target;
    }

    /**
     * Never returns null: a null array gives an empty list. Null elements become null entries,
     * e.g. [obj, null] gives size 2 with the second entry null, since formatReason returns null
     * for null input.
     */
    public static ArrayList<Reason> formatReasonsDTO(JSONArray jsonArray) {
        ArrayList<Reason> list = new ArrayList<Reason>();
        if(jsonArray != null){
            for(int i = 0 ; i < jsonArray.size(); i++){
                list.add(formatReason(jsonArray.getJSONObject(i)));
            }
        }
        return list;
    }
}
