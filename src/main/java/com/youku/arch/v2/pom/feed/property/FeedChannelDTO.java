/*
 * Pairs a channel title with its action and fills both from a fastjson object; a null object
 * returns null and a missing key leaves its field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 顶部频道跳转
 */
public class FeedChannelDTO implements ValueObject {

    /**
     * 顶部频道
     */
    public String title;

    /**
     * 顶部频道跳转action
     */
    public Action action;

    public static FeedChannelDTO formatFeedChannelDTO(JSONObject t) {
        FeedChannelDTO dto = null;
        if (t != null) {
            dto = new FeedChannelDTO();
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
