/*
 * Models a chat-list cell of type "lfnobleLevel" whose level is kept as a string, read from the
 * "level" key of a map by the map constructor or by a later parseCellItem call.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class NobleLevelCellItem extends BaseCellItem<NobleLevelCellItem> implements Serializable {
    private static transient IpChange $ipChange;

    public String level;



    public NobleLevelCellItem(Map map) {
        parseCellItem(map);
    }

    public NobleLevelCellItem() {
    }

    @Override
    public NobleLevelCellItem parseCellItem(Map map) {
        // As in the other cell models, a supporting $ipChange hook takes over the call.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35418")) {
            return (NobleLevelCellItem) change.ipc$dispatch("35418", new Object[]{this, map});
        }

        // Without a "level" key the field keeps its previous value, which is null on a fresh
        // object; returning this lets a caller chain construction and parsing.
        if (map.containsKey("level")) {
            this.level = getString(map.get("level"));
        }

        return this;
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35424")) {
            return (String) change.ipc$dispatch("35424", new Object[]{this});
        }
        return "lfnobleLevel";
    }
}
