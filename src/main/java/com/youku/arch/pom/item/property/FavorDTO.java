/*
 * Builds a FavorDTO from a JSONObject: id, isFavor and type are copied through JsonUtils.get, and
 * the nested action object goes to Action.formatAction; null input gives null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

public class FavorDTO implements ValueObject {
    private static transient IpChange $ipChange;
    public String id;
    public boolean isFavor;
    public String type;
    public Action action;

    public static FavorDTO formatFavorDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57854")) {
            return (FavorDTO) ipChange.ipc$dispatch("57854", new Object[]{object});
        }
        FavorDTO result = null;
        if (object != null) {
            result = new FavorDTO();
            // Keys are read only when present, so missing ones keep Java defaults: null for id and
            // type, false for isFavor.
            if (object.containsKey("id")) {
                result.id = JsonUtils.get(object, "id", "");
            }
            if (object.containsKey("isFavor")) {
                result.isFavor = JsonUtils.get(object, "isFavor", false);
            }
            if (object.containsKey("type")) {
                result.type = JsonUtils.get(object, "type", "");
            }
            if (object.containsKey("action")) {
                // The nested object is read with getJSONObject and parsed by Action.formatAction,
                // the same path MoreDTO uses for its action.
                result.action = Action.formatAction(object.getJSONObject("action"));
            }
        }
        return result;
    }
}
