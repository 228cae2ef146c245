/*
 * Holds the fields shared by feed items (an action plus id, type, title, showId, microShowId and
 * image strings) and fills them from a fastjson object. The one-argument formatter creates a new
 * instance. The two-argument one fills an instance the caller supplies, which lets subclasses
 * reuse the same key mapping.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class BaseFeedDTO implements ValueObject {

    /**
     * 跳转
     */
    public Action action;

    /**
     * id
     */
    public String id;

    /**
     * type
     */
    public String type;


    /**
     * 标题
     */
    public String title;

    /**
     * showId
     */
    public String showId;

    /**
     * microShowId
     */
    public String microShowId;

    /**
     * 图片
     */
    public String img;

    /**
     * Returns null for a null object; otherwise it delegates with no target, so a fresh
     * BaseFeedDTO is built.
     */
    public static BaseFeedDTO formatBaseFeedDTO(JSONObject t) {
        BaseFeedDTO dto = null;
        if (t != null) {
            dto = formatBaseFeedDTO(t, null);
        }
        return dto;
    }

    /**
     * A null source returns null even when a target is passed. Each field is written only when its
     * key is present, so keys missing from the JSON leave whatever value the target already held.
     */
    public static BaseFeedDTO formatBaseFeedDTO(JSONObject t, BaseFeedDTO dto) {
        if (t == null) {
            return null;
        }
        if (dto == null) {
            dto = new BaseFeedDTO();
        }
        if (t.containsKey("action")) {
            dto.action = Action.formatAction(t.getJSONObject("action"));
        }
        if (t.containsKey("id")) {
            dto.id = JsonUtils.getString(t, "id", "");
        }
        if (t.containsKey("type")) {
            dto.type = JsonUtils.getString(t, "type", "");
        }
        if (t.containsKey("title")) {
            dto.title = JsonUtils.getString(t, "title", "");
        }
        if (t.containsKey("showId")) {
            dto.showId = JsonUtils.getString(t, "showId", "");
        }
        if (t.containsKey("microShowId")) {
            dto.microShowId = JsonUtils.getString(t, "microShowId", "");
        }
        if (t.containsKey("img")) {
            dto.img = JsonUtils.getString(t, "img", "");
        }
        return dto;
    }
}
