/*
 * Describes a corner badge with image, title, position, type and jump URL, built by a static
 * formatter and read through plain getters.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 角标
 */
public class CornerSignDTO implements ValueObject {

    /**
     * 图片
     */
    public String img;

    /**
     * 角标标题文字
     */
    public String title;

    /**
     * 位置
     */
    public int placeId;

    /**
     * 角标类型
     */
    public int type;

    /**
     * 跳转链接
     */
    public String jumpUrl;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getPlaceId() {
        return placeId;
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * A null object gives null. The string fields stay null when their keys are absent, but
     * placeId and type are primitives and stay 0, so a missing position cannot be told apart from
     * an explicit 0.
     */
    public static CornerSignDTO formatCornerSign(JSONObject t) {
        CornerSignDTO dto = null;
        if (t != null) {
            dto = new CornerSignDTO();
            if (t.containsKey("img")) {
                dto.img = JsonUtils.getString(t, "img", "");
            }
            if (t.containsKey("title")) {
                dto.title = JsonUtils.getString(t, "title", "");
            }
            if (t.containsKey("placeId")) {
                dto.placeId = JsonUtils.getInt(t, "placeId", 0);
            }
            if (t.containsKey("type")) {
                dto.type = JsonUtils.getInt(t, "type", 0);
            }
            if (t.containsKey("jumpUrl")) {
                dto.jumpUrl = JsonUtils.getString(t, "jumpUrl", "");
            }
        }
        return dto;
    }
}
