/*
 * Converts a list of parsed JSON objects into sticker models, each holding only the id and url
 * strings read from its element.
 */
package com.youku.laifeng.livestudio.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActorStickerModel implements Serializable {
    private static transient IpChange $ipChange;

    public String url;
    public String id;

    /**
     * Returns null for a null list and an empty list for an empty one. Null elements are skipped,
     * and any other non-JSONObject element makes the cast throw ClassCastException. Output order
     * follows input order.
     */
    public static List<ActorStickerModel> transformStickerList(List<Object> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47232")) {
            return (List) change.ipc$dispatch("47232", new Object[]{list});
        } else if (list == null) {
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = (JSONObject) list.get(i);
                if (jsonObject != null) {
                    ActorStickerModel actorStickerModel = new ActorStickerModel();
                    actorStickerModel.id = jsonObject.getString("id");
                    actorStickerModel.url = jsonObject.getString("url");
                    arrayList.add(actorStickerModel);
                }
            }
            return arrayList;
        }
    }
}
