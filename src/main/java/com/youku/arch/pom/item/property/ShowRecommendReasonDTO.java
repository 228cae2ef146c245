/*
 * Carries a configured recommendation reason: title, icon, text and background colors, an Action,
 * an extend map and nested TextDTO styling. formatShowRecommendReasonDTO returns null for null
 * input. For each present key it either reads a string or passes the nested object to
 * Action.formatAction or TextDTO.formatTextDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 显示推荐理由DTO
 */
public class ShowRecommendReasonDTO implements ValueObject {

    /**
     * 配置推荐理由文案
     */
    public String title;

    /**
     * 配置推荐理由Icon
     */
    public String icon;

    /**
     * 配置推荐理由文字颜色
     */
    public String titleColor;

    /**
     * 配置推荐理由背景颜色
     */
    public String backgroundColor;

    /**
     * 事件
     */
    public Action action;

    /**
     * 扩展信息
     */
    public Map<String, Serializable> extend;

    /**
     * 文字属性
     */
    public TextDTO text;

    public static ShowRecommendReasonDTO formatShowRecommendReasonDTO(JSONObject json) {
        ShowRecommendReasonDTO value = null;
        if (json != null) {
            value = new ShowRecommendReasonDTO();
            // The four string fields are read directly, and missing keys keep them null.
            if (json.containsKey("title")) {
                value.title = JsonUtils.get(json, "title", "");
            }

            if (json.containsKey("icon")) {
                value.icon = JsonUtils.get(json, "icon", "");
            }

            if (json.containsKey("titleColor")) {
                value.titleColor = JsonUtils.get(json, "titleColor", "");
            }

            if (json.containsKey("backgroundColor")) {
                value.backgroundColor = JsonUtils.get(json, "backgroundColor", "");
            }

            if (json.containsKey("action")) {
                value.action = Action.formatAction(json.getJSONObject("action"));
            }

            if (json.containsKey("text")) {
                // TextDTO.formatTextDTO returns null for a null argument, so a "text" key mapped
                // to null leaves text null, the same as an absent key.
                value.text = TextDTO.formatTextDTO(json.getJSONObject("text"));
            }
        }
        return value;
    }
}
