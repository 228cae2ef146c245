/*
 * Extracts the itemId, itemType and cmsAppId strings of a recInfo block; formatRecInfoDTO returns
 * null for a null object and leaves a field null when its key is absent.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * recInfo 字段解析
 */
public class RecInfoDTO implements ValueObject {

    /**
     * itemId 唯一标识
     */
    public String itemId;

    /**
     * itemType 类型
     */
    public String itemType;

    /**
     * cmsAppId 应用ID
     */
    public String cmsAppId;

    public static RecInfoDTO formatRecInfoDTO(JSONObject json) {
        RecInfoDTO value = null;
        if (json != null) {
            value = new RecInfoDTO();
            if (json.containsKey("itemId")) {
                value.itemId = JsonUtils.get(json, "itemId", "");
            }

            if (json.containsKey("itemType")) {
                value.itemType = JsonUtils.get(json, "itemType", "");
            }

            // All three identifiers are requested as strings, the "" argument choosing the String
            // result type.
            if (json.containsKey("cmsAppId")) {
                value.cmsAppId = JsonUtils.get(json, "cmsAppId", "");
            }
        }
        return value;
    }

}
