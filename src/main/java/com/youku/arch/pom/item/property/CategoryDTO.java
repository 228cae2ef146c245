/*
 * Converts a fastjson JSONObject into a CategoryDTO holding a text and a colour string; null input
 * gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class CategoryDTO implements ValueObject {
    private static transient IpChange $ipChange;
    public String text;

    public String color;

    public static CategoryDTO formatCategoryDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57814")) {
            return (CategoryDTO) ipChange.ipc$dispatch("57814", new Object[]{object});
        }
        CategoryDTO result = null;
        if (object != null) {
            result = new CategoryDTO();
            // Each key is copied only when present. An absent color or text therefore leaves that
            // field null rather than the "" fallback given to JsonUtils.get, so an empty object
            // yields a CategoryDTO with both fields null.
            if (object.containsKey("color")) {
                result.color = JsonUtils.get(object, "color", "");
            }
            if (object.containsKey("text")) {
                result.text = JsonUtils.get(object, "text", "");
            }
        }
        return result;
    }
}
