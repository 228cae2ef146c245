/*
 * Parses title, reason and desc strings plus a free-form extend map from a JSONObject, then fills
 * the inherited MoreDTO action from the same object; null input gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class HotCommentDTO extends MoreDTO {
    private static transient IpChange $ipChange;
    public String title;
    public String reason;
    public String desc;
    public Map<String, Serializable> extend;

    public static HotCommentDTO formatHotCommentDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57992")) {
            return (HotCommentDTO) ipChange.ipc$dispatch("57992", new Object[]{object});
        }
        HotCommentDTO result = null;
        if (object != null) {
            result = new HotCommentDTO();
            if (object.containsKey("title")) {
                result.title = JsonUtils.get(object, "title", "");
            }
            if (object.containsKey("reason")) {
                result.reason = JsonUtils.get(object, "reason", "");
            }
            if (object.containsKey("desc")) {
                result.desc = JsonUtils.get(object, "desc", "");
            }
            // extend is set only when its key holds a JSON object. That object is serialised to
            // text and parsed back into Map<String, Serializable>, with the anonymous
            // TypeReference subclass carrying the generic type to fastjson. Otherwise extend stays
            // null.
            if (object.containsKey("extend") && object.getJSONObject("extend") != null) {
                result.extend = JSONObject.parseObject(object.getJSONObject("extend").toJSONString(), new TypeReference<Map<String, Serializable>>() {
                });
            }
            formatMoreDTO(object, result);
        }
        return result;
    }
}
