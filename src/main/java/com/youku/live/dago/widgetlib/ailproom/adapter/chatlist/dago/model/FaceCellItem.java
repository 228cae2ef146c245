/*
 * Reads one face segment from a map into four string fields and reports the type "face", which
 * DagoCell matches to build it.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class FaceCellItem extends BaseCellItem<FaceCellItem> implements Serializable {
    /**
     * Dispatch hook: if support accepts the method's key, ipc$dispatch runs in place of the local
     * body.
     */
    private static transient IpChange $ipChange;

    public String icon;
    public String src;
    public String clickData;
    public String atData;

    /**
     * Parses immediately; the map must be non-null because parseCellItem calls containsKey on it
     * directly.
     */
    public FaceCellItem(Map map) {
        super();
        parseCellItem(map);
    }

    public FaceCellItem() {
    }

    @Override
    public FaceCellItem parseCellItem(Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35435")){
            return (FaceCellItem)change.ipc$dispatch("35435",new Object[]{this,map});
        } else {
            // Keys are read independently and only when present, so a map with just "icon" leaves
            // src, clickData and atData null. Parsing the same instance again overwrites only the
            // keys that map contains.
            if (map.containsKey("src")) {
                src = getString(map.get("src"));
            }
            if (map.containsKey("icon")) {
                icon = getString(map.get("icon"));
            }
            if (map.containsKey("clickData")) {
                clickData = getString(map.get("clickData"));
            }
            if (map.containsKey("atData")) {
                atData = getString(map.get("atData"));
            }
            return this;
        }
    }

    @Override
    public String getType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"35458")){
            return (String)change.ipc$dispatch("35458",new Object[]{this});
        } else {
            return "face";
        }
    }

}
