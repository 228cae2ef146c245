/*
 * Parses a hint from a JSONObject into a type, a title, an icon string and an Action; null input
 * gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

public class HintDTO implements ValueObject {
    private static transient IpChange $ipChange;
    public String type;
    public String title;
    public String icon;
    public Action action;

    public static HintDTO formatHintDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57847")) {
            return (HintDTO) ipChange.ipc$dispatch("57847", new Object[]{object});
        }
        HintDTO result = null;
        if (object != null) {
            result = new HintDTO();
            // Each key fills a separate field, so the action being parsed first carries no
            // dependency. Missing keys leave their field null, not the "" fallback passed to
            // JsonUtils.get.
            if (object.containsKey("action")) {
                result.action = Action.formatAction(object.getJSONObject("action"));
            }
            if (object.containsKey("title")) {
                result.title = JsonUtils.get(object, "title", "");
            }
            if (object.containsKey("type")) {
                result.type = JsonUtils.get(object, "type", "");
            }
            if (object.containsKey("icon")) {
                result.icon = JsonUtils.get(object, "icon", "");
            }
        }
        return result;
    }
}
