/*
 * Holds one anchor-level segment of a chat row: it reads an integer level from a map and reports
 * the tag "lfAnchorLevel", which is the same string DagoCell matches to build this class.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class AnchorLevelCellItem extends BaseCellItem<AnchorLevelCellItem> implements Serializable {
    /**
     * Static hook checked at the top of each method. When AndroidInstantRuntime.support accepts it
     * for the method's key, the call goes to ipc$dispatch with this and the arguments, and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;

    public int level;

    public AnchorLevelCellItem(Map map) {
        super();
        // Parses at once. Unlike DagoCell, parseCellItem here calls containsKey with no null
        // check, so the map must not be null.
        parseCellItem(map);
    }

    public AnchorLevelCellItem() {
    }

    @Override
    public AnchorLevelCellItem parseCellItem(Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35413")){
            return (AnchorLevelCellItem)change.ipc$dispatch("35413",new Object[]{this,map});
        } else {
            // level is set only when the key is present, so a missing key leaves 0 on a new item.
            if (map.containsKey("level")) {
                level = getInt(map.get("level"));
            }
            return this;
        }
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35415")){
            return (String)change.ipc$dispatch("35415",new Object[]{this});
        } else {
            return "lfAnchorLevel";
        }
    }
}
