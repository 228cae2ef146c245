/*
 * Models a chat-list cell of type "medal" filled from a loosely typed map: the map constructor
 * parses at once, while the empty constructor leaves id at 0 and c at null until parseCellItem
 * runs.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class MedalCellItem extends BaseCellItem<MedalCellItem> implements Serializable {
    private static transient IpChange $ipChange;

    public int id; // 勋章id
    public String c;


    public MedalCellItem(Map map) {
        parseCellItem(map);
    }

    public MedalCellItem() {
    }

    @Override
    public MedalCellItem parseCellItem(Map map) {
        // If the static $ipChange hook supports this method key, the call is handed to it and the
        // hook's result is returned in place of the body below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35446")) {
            return (MedalCellItem) change.ipc$dispatch("35446", new Object[]{this, map});
        }

        // A missing key keeps the current value, so a later map overwrites only what it contains;
        // the map itself must be non-null.
        if (map.containsKey("id")) {
            this.id = getInt(map.get("id"));
        }
        if (map.containsKey("c")) {
            this.c = getString(map.get("c"));
        }

        return this;
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35452")) {
            return (String) change.ipc$dispatch("35452", new Object[]{this});
        }
        return "medal";
    }
}
