/*
 * Parses like state from a JSONObject: an isLike flag, a count kept as a string, a title and a
 * string map of likeApiParams, then fills the inherited MoreDTO action; null input gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

public class LikeDTO extends MoreDTO {
    private static transient IpChange $ipChange;
    public boolean isLike;
    public String count;
    public String title;
    public Map<String, String> likeApiParams;

    public static LikeDTO formatLikeDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57938")) {
            return (LikeDTO) ipChange.ipc$dispatch("57938", new Object[]{object});
        }
        LikeDTO result = null;
        if (object != null) {
            result = new LikeDTO();
            if (object.containsKey("isLike")) {
                result.isLike = JsonUtils.get(object, "isLike", false);
            }
            if (object.containsKey("count")) {
                result.count = JsonUtils.get(object, "count", "");
            }
            if (object.containsKey("title")) {
                result.title = JsonUtils.get(object, "title", "");
            }
            // likeApiParams is set only when its key holds a JSON object, which a text round trip
            // turns into Map<String, String>. Without such a key the map stays null, so callers
            // see null rather than an empty map.
            if (object.containsKey("likeApiParams") && object.getJSONObject("likeApiParams") != null) {
                result.likeApiParams = JSONObject.parseObject(object.getJSONObject("likeApiParams").toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            formatMoreDTO(object, result);
        }
        return result;
    }
}
