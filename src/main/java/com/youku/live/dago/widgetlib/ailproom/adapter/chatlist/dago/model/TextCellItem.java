/*
 * Fills a text piece of a chat line from one cell map, reading the text, colour, tap data, uid,
 * picture and emoji flag; a missing key leaves its field as it was.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import java.io.Serializable;
import java.util.Map;

/** A run of chat text in one colour; clickData, when set, is what a tap on it reports. */
public class TextCellItem extends BaseCellItem<TextCellItem> implements Serializable {

    public String text;
    public String color;
    public String clickData;
    public String uid;
    public boolean emoji;

    public TextCellItem() {
    }

    public TextCellItem(Map map) {
        parseCellItem(map);
    }

    @Override
    public TextCellItem parseCellItem(Map map) {
        if (map.containsKey("text")) {
            text = getString(map.get("text"));
        }
        if (map.containsKey("color")) {
            color = getString(map.get("color"));
        }
        if (map.containsKey("clickData")) {
            clickData = getString(map.get("clickData"));
        }
        if (map.containsKey("uid")) {
            uid = getString(map.get("uid"));
        }
        if (map.containsKey("src")) {
            src = getString(map.get("src"));
        }
        if (map.containsKey("emoji")) {
            // True for Boolean true or for the string "true" in any case; every other value gives
            // false.
            emoji = getBoolean(map.get("emoji"));
        }
        return this;
    }

    @Override
    public String getType() {
        return "text";
    }
}
