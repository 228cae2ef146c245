/*
 * Carries a comment count, a title and an action, read from a fastjson object by one static
 * formatter.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 评论
 */
public class CommentsDTO implements ValueObject {

    /**
     * 展示在前端的数字
     */
    public String count;

    /**
     * 评论
     */
    public String title;

    /**
     * 跳转
     */
    public Action action;

    /**
     * Returns null only for a null object; count is read as a string rather than a number, and any
     * absent key leaves its field null.
     */
    public static CommentsDTO formatCommentsDTO(JSONObject t) {
        CommentsDTO dto = null;
        if (t != null) {

            dto = new CommentsDTO();
            if (t.containsKey("count")) {
                dto.count = JsonUtils.getString(t, "count", "");
            }
            if (t.containsKey("title")) {
                dto.title = JsonUtils.getString(t, "title", "");
            }
            if (t.containsKey("action")) {
                dto.action = Action.formatAction(t.getJSONObject("action"));
            }
        }
        return dto;
    }
}
