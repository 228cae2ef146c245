/*
 * Parses a mark's type, text, title, icon, background colour, four int offsets and a style string
 * from a JSONObject into a MarkDTO; null input gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.JsonUtils;

public class MarkDTO extends MoreDTO {
    private static transient IpChange $ipChange;
    public String type;
    public String text;
    public String title;
    public String icon;
    /**
     * Names the JSON key bg_color for fastjson's own binding; fotmatMarkDTO reads that same key by
     * hand.
     */
    @JSONField(name = "bg_color")
    public String bgColor;
    public int padX;
    public int padY;
    public int phoneX;
    public int phoneY;
    public String style;
    protected String className = "com.youku.haibao.client.dto.MarkDTO";

    public static MarkDTO fotmatMarkDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57892")) {
            return (MarkDTO) ipChange.ipc$dispatch("57892", new Object[]{object});
        }
        MarkDTO result = null;
        if (object != null) {
            result = new MarkDTO();
            // Unlike the other parsers here, no key is checked with containsKey, so every field is
            // assigned on each call from JsonUtils.get with "" or 0 as the fallback. The inherited
            // action is never filled, because formatMoreDTO is not called.
            result.text = JsonUtils.get(object, "text", "");
            result.title = JsonUtils.get(object, "title", "");
            result.type = JsonUtils.get(object, "type", "");
            result.icon = JsonUtils.get(object, "icon", "");
            result.bgColor = JsonUtils.get(object, "bg_color", "");
            result.padX = JsonUtils.get(object, "padX", 0);
            result.padY = JsonUtils.get(object, "padY", 0);
            result.phoneX = JsonUtils.get(object, "phoneX", 0);
            result.phoneY = JsonUtils.get(object, "phoneY", 0);
            result.style = JsonUtils.get(object, "style", "");
        }
        return result;
    }
}
