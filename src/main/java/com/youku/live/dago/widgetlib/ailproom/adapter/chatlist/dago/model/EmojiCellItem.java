/*
 * Reads one emoji segment, a tag and a color, from a map and reports the type "emoji", which is
 * the tag DagoCell uses to create it.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class EmojiCellItem extends BaseCellItem<EmojiCellItem> implements Serializable {
    /**
     * Same dispatch hook as the other cell items: if support accepts the method's key, the call is
     * forwarded to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    public String emojiTag;
    public String color;

    public EmojiCellItem() {
    }

    public EmojiCellItem(Map map) {
        super();
        parseCellItem(map);
    }

    @Override
    public EmojiCellItem parseCellItem(Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35436")){
            return (EmojiCellItem)change.ipc$dispatch("35436",new Object[]{this,map});
        } else {
            // Each field is set only when its key exists, so an absent key keeps null or a value
            // from an earlier parse. color goes through getColor and emojiTag through getString.
            if (map.containsKey("emojiTag")) {
                emojiTag = getString(map.get("emojiTag"));
            }

            if(map.containsKey("color")) {
                color = getColor(map.get("color"));
            }

            return this;
        }
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35459")){
            return (String)change.ipc$dispatch("35459",new Object[]{this});
        } else {
            return "emoji";
        }
    }
}
