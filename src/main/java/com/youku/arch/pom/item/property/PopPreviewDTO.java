/*
 * Parses a preview pop-up entry from a fastjson object: a nested Action, a free-form extend map,
 * favourite state, image, title and video id. formatPopPreviewDTO returns null for a null object.
 * Otherwise it sets only the fields whose keys are present, so missing strings stay null and
 * favorType and isFavor keep 0 and false.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class PopPreviewDTO implements ValueObject {
    public Action action;

    public String favorId;

    public int favorType;

    public String img;

    public boolean isFavor;

    public String title;

    public String vid;

    public Map<String, Serializable> extend;

    public static PopPreviewDTO formatPopPreviewDTO(JSONObject json) {
        PopPreviewDTO value = null;
        if (json != null) {
            value = new PopPreviewDTO();
            if (json.containsKey("action")) {
                value.action = Action.formatAction(json.getJSONObject("action"));
            }

            if(json.containsKey("extend")) {
                // A present key with a null value gives null here, leaving extend null. Otherwise
                // the object is re-serialised and parsed with a TypeReference, whose anonymous
                // subclass keeps the Map<String, Serializable> type argument at runtime so
                // fastjson can build the typed map.
                JSONObject extend = json.getJSONObject("extend");
                if (extend != null) {

                    value.extend = JSONObject.parseObject(extend.toJSONString(), new com.alibaba.fastjson.TypeReference<Map<String, Serializable>>() {
                    });

                }
            }

            if (json.containsKey("favorId")) {
                value.favorId = JsonUtils.get(json, "favorId", "");
            }

            if (json.containsKey("favorType")) {
                value.favorType = JsonUtils.get(json, "favorType", 0);
            }

            if (json.containsKey("img")) {
                value.img = JsonUtils.get(json, "img", "");
            }

            if (json.containsKey("isFavor")) {
                value.isFavor = JsonUtils.get(json, "isFavor", false);
            }

            if (json.containsKey("vid")) {
                value.vid = JsonUtils.get(json, "vid", "");
            }

            if (json.containsKey("title")) {
                value.title = JsonUtils.get(json, "title", "");
            }
        }
        return value;
    }
}
