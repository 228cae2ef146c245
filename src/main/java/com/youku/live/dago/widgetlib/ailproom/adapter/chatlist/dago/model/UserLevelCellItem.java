/*
 * Models a chat-list cell of type "lfUserLevel" whose level is an int, unlike the string level of
 * the noble cell, parsed from a map's "level" key.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class UserLevelCellItem extends BaseCellItem<UserLevelCellItem> implements Serializable {
    private static transient IpChange $ipChange;

    public int level;



    public UserLevelCellItem(Map map) {
        parseCellItem(map);
    }

    public UserLevelCellItem() {
    }

    @Override
    public UserLevelCellItem parseCellItem(Map map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35442")) {
            return (UserLevelCellItem) change.ipc$dispatch("35442", new Object[]{this, map});
        }

        // getInt converts the raw map value; a missing key leaves level unchanged, 0 on a fresh
        // object.
        if (map.containsKey("level")) {
            this.level = getInt(map.get("level"));
        }

        return this;
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35449")) {
            return (String) change.ipc$dispatch("35449", new Object[]{this});
        }
        // The same fixed tag is returned for every instance unless the hook takes over.
        return "lfUserLevel";
    }
}
