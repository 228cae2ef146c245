/*
 * Holds guidance data (description, action, type, strategy, title, icons and a favor object),
 * filled from fastjson by one static formatter that hands nested objects to Action and FavorDTO.
 */
package com.youku.arch.v2.pom.feed.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * guidance信息
 */
public class Guidance implements ValueObject {
    /**
     * 描述
     */
    public String desc;

    /**
     * 跳转链接
     */
    public Action action;


    /**
     * guidance类型
     */
    public String type;

    /**
     * guidance策略
     */
    public int strategy;

    /**
     * 标题
     */
    public String title;

    /**
     * formatGuidance never sets this array, so after parsing it is null.
     */
    public String[] icons;
    public FavorDTO favor;

    public static Guidance formatGuidance(JSONObject t) {
        Guidance dto = null;
        if (t != null) {
            dto = new Guidance();
            // strategy is a primitive int, so it stays 0 when the key is absent.
            if (t.containsKey("strategy")) {
                dto.strategy = JsonUtils.getInt(t, "strategy", 0);
            }
            if (t.containsKey("desc")) {
                dto.desc = JsonUtils.getString(t, "desc", "");
            }
            if (t.containsKey("favor")) {
                dto.favor = FavorDTO.formatFavorDTO(t.getJSONObject("favor"));
            }
            // The type is copied only when TextUtils finds the value non-empty, so an absent, null
            // or empty type leaves the field null; this guard runs before the read that carries
            // the "original" default.
            if (t.containsKey("type") && !TextUtils.isEmpty(t.getString("type"))) {
                dto.type = JsonUtils.getString(t, "type", "original");
            }
            if (t.containsKey("action")) {
                dto.action = Action.formatAction(t.getJSONObject("action"));
            }
            if (t.containsKey("title")) {
                dto.title = JsonUtils.getString(t, "title", "");
            }

        }
        return dto;
    }


}
