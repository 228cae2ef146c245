/*
 * Reads a gift segment's integer id from a map and reports the type "gift", which is the tag
 * DagoCell matches to build it.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class GiftCellItem extends BaseCellItem<GiftCellItem> implements Serializable {
    /**
     * Dispatch hook: if support accepts the method's key, the call is forwarded to ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    public int id;

    public GiftCellItem(Map map) {
        super();
        parseCellItem(map);
    }

    public GiftCellItem() {
    }

    @Override
    public GiftCellItem parseCellItem(Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35426")){
            return (GiftCellItem)change.ipc$dispatch("35426",new Object[]{this,map});
        } else {
            // id changes only when the key is present, so a map without "id" leaves it at 0 on a
            // new item.
            if (map.containsKey("id")) {
                id = getInt(map.get("id"));
            }
            return this;
        }
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35427")){
            return (String)change.ipc$dispatch("35427",new Object[]{this});
        } else {
            return "gift";
        }
    }
}
