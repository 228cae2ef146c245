/*
 * Models a chat-list cell of type "propsresult" that carries a result string and an integer
 * drawable id, both copied from a map by parseCellItem, which the map constructor calls at once.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class PropsResultCellItem extends BaseCellItem<PropsResultCellItem> implements Serializable {
    private static transient IpChange $ipChange;

    public PropsResultCellItem() {
    }

    public PropsResultCellItem(Map map) {
        parseCellItem(map);
    }

    public int drawableId;
    public String result;

    @Override
    public PropsResultCellItem parseCellItem(Map item) {
        // A supporting $ipChange hook handles the call and returns its own result instead.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35444")) {
            return (PropsResultCellItem) change.ipc$dispatch("35444", new Object[]{this, item});
        }

        // When "result" is absent the field keeps its prior value, null on a fresh object.
        if (item.containsKey("result")) {
            this.result = getString(item.get("result"));
        }

        // The drawable id is read from the short key "dra", not from a key named after the field;
        // if that key is absent the id stays 0.
        if (item.containsKey("dra")) {
            this.drawableId = getInt(item.get("dra"));
        }

        return this;
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35451")) {
            return (String) change.ipc$dispatch("35451", new Object[]{this});
        }
        return "propsresult";
    }
}
