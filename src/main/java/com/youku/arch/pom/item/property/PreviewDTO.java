/*
 * Models a short trailer preview (action, extend map, video id, duration, size, titles, cover
 * image) and builds it from a fastjson object. formatPreviewDTO returns null for a null object.
 * Otherwise each field is set only when its key exists, so absent strings remain null and an
 * absent duration remains 0, which a caller cannot tell apart from a duration of 0 read from the
 * JSON.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

/**
 *小预告属性数据
 */

public class PreviewDTO implements ValueObject {

    /**
     * 下钻/进入事件
     */
    public Action action;

    /**
     * 扩展字段
     */
    public Map<String, String> extend;

    /**
     * 视频ID
     */
    public String vid;

    /**
     * 预告视频时长
     */
    public int duration;

    /**
     * 视频大小
     */
    public String size;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 封面图
     */
    public String coverImg;

    public static PreviewDTO formatPreviewDTO(JSONObject json) {
        PreviewDTO value = null;
        if (json != null) {
            value = new PreviewDTO();
            if (json.containsKey("action")) {
                value.action = Action.formatAction(json.getJSONObject("action"));
            }

            if (json.containsKey("extend")) {
                JSONObject extend = json.getJSONObject("extend");
                if (extend != null) {
                    // Unlike PopPreviewDTO, extend is typed Map<String, String>; the toJSONString
                    // round trip lets fastjson build the map with that type argument through the
                    // TypeReference.
                    value.extend = JSONObject.parseObject(extend.toJSONString(), new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                    });
                }
            }

            if (json.containsKey("vid")) {
                value.vid = JsonUtils.get(json, "vid", "");
            }

            if (json.containsKey("duration")) {
                value.duration = JsonUtils.get(json, "duration", 0);
            }

            // size is requested as a String, with a "" argument, not as a number.
            if (json.containsKey("size")) {
                value.size = JsonUtils.get(json, "size", "");
            }

            if (json.containsKey("title")) {
                value.title = JsonUtils.get(json, "title", "");
            }

            if (json.containsKey("subtitle")) {
                value.subtitle = JsonUtils.get(json, "subtitle", "");
            }

            if (json.containsKey("coverImg")) {
                value.coverImg = JsonUtils.get(json, "coverImg", "");
            }

        }

        return value;
    }

}
