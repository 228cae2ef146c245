/*
 * Holds a list of recommendation reason strings and a style map, read from fastjson.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * rec_reasons 推荐理由
 */
public class RecInfoExtraDTO implements ValueObject {

    public List<String> rec_reasons;

    public Map<String, Object> rec_reasons_styles;

    public static RecInfoExtraDTO formatRecInfoExtraDTO(JSONObject t) {
        RecInfoExtraDTO dto = null;
        if (t != null) {
            dto = new RecInfoExtraDTO();
            // Only the key is checked, so a key that is present with a null value hands null to
            // JsonUtils.getStringList.
            if (t.containsKey("rec_reasons")) {
                dto.rec_reasons = JsonUtils.getStringList(t.getJSONArray("rec_reasons"));
            }
            // Requires both the key and a non-null value, then round-trips the nested object
            // through a JSON string into a new Map of String to Object.
            if (t.containsKey("rec_reasons_styles") && t.get("rec_reasons_styles") != null) {
                dto.rec_reasons_styles = JSONObject.parseObject(t.getJSONObject("rec_reasons_styles").toJSONString(), new TypeReference<Map<String, Object>>() {});
            }
        }
        return dto;
    }
}
