package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import java.io.Serializable;
import java.util.Map;

/** A picture in a chat line, w by h; clickData, when set, is what a tap on it reports. */
public class ImageCellItem extends BaseCellItem<ImageCellItem> implements Serializable {

    public int w;
    public int h;
    public String clickData;

    public ImageCellItem() {
    }

    public ImageCellItem(Map map) {
        parseCellItem(map);
    }

    @Override
    public ImageCellItem parseCellItem(Map map) {
        if (map.containsKey("src")) {
            src = getString(map.get("src"));
        }
        if (map.containsKey("w")) {
            w = getInt(map.get("w"));
        }
        if (map.containsKey("h")) {
            h = getInt(map.get("h"));
        }
        if (map.containsKey("clickData")) {
            clickData = getString(map.get("clickData"));
        }
        return this;
    }

    @Override
    public String getType() {
        return "image";
    }
}
