/*
 * Holds a description, an icon and a dismissed flag, read from a fastjson object.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 看一看展示
 */
public class HotWatchingDTO implements ValueObject {
    public String desc;
    public String icon;
    public boolean dismissed;

    /**
     * A null object returns null; dismissed is a primitive, so it stays false when its key is
     * absent, and the two strings stay null.
     */
    public static HotWatchingDTO formatHotWatchingDTO(JSONObject t) {
        HotWatchingDTO dto = null;
        if (t != null) {
            dto = new HotWatchingDTO();
            if (t.containsKey("desc")) {
                dto.desc = JsonUtils.getString(t, "desc", "");
            }
            if (t.containsKey("icon")) {
                dto.icon = JsonUtils.getString(t, "icon", "");
            }
            if (t.containsKey("dismissed")) {
                dto.dismissed = JsonUtils.getBoolean(t, "dismissed", false);
            }
        }
        return dto;
    }
}
