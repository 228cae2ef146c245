/*
 * Holds tip text, its icon and a background color; formatTextDTO builds it from a fastjson object,
 * returning null for null input and leaving fields null for absent keys.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 场景信息
 */
public class SceneInfoDTO implements ValueObject{

    /**
     * Tips文案
     */
    public String text;

    /**
     * Tips文案图标
     */
    public String icon;

    /**
     * 背景Color
     */
    public String bgColor;

    /**
     * This formatTextDTO returns a SceneInfoDTO and is separate from TextDTO.formatTextDTO;
     * callers tell the two apart by the class they qualify the call with.
     */
    public static SceneInfoDTO formatTextDTO(JSONObject json) {
        SceneInfoDTO dto = null;
        if (json != null) {
            dto = new SceneInfoDTO();
            if (json.containsKey("bgColor")) {
                dto.bgColor = JsonUtils.get(json, "bgColor", "");
            }

            if (json.containsKey("text")) {
                dto.text = JsonUtils.get(json, "text", "");
            }

            if (json.containsKey("icon")) {
                dto.icon = JsonUtils.get(json, "icon", "");
            }
        }
        return dto;
    }

}
