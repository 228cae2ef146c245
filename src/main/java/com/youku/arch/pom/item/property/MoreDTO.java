/*
 * Holds just an Action and offers two ways to fill it from a JSONObject. One overload builds a new
 * MoreDTO, returning null for null input. The other writes the action into an existing instance;
 * FeedBackDTO, HotCommentDTO and LikeDTO call it after reading their own keys.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;

public class MoreDTO implements ValueObject {
    private static transient IpChange $ipChange;
    public Action action;

    public static MoreDTO formatMoreDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57864")) {
            return (MoreDTO) ipChange.ipc$dispatch("57864", new Object[]{object});
        }
        MoreDTO result = null;
        if (object != null) {
            result = new MoreDTO();
            if (object.containsKey("action")) {
                result.action = Action.formatAction(object.getJSONObject("action"));
            }
        }
        return result;
    }

    public static void formatMoreDTO(JSONObject object, MoreDTO moreDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57871")) {
            ipChange.ipc$dispatch("57871", new Object[]{object, moreDTO});
        } else if (moreDTO != null && object != null && object.containsKey("action")) {
            moreDTO.action = Action.formatAction(object.getJSONObject("action"));
        }
    }
}
