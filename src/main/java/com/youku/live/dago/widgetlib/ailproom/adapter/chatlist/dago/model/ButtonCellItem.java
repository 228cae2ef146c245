/*
 * Fills a button piece of a chat line from the map of one cell. parseCellItem copies only the keys
 * that are present, so the field of an absent key keeps what it held, and parsing a second map
 * into the same item merges the two.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A button in a chat line: its text and colours (bg is the gradient from start to end), what a
 * tap reports (clickData) and where it leads (jumpType, jumpUrl); hiddenAfterClick hides it after
 * the first tap.
 */
public class ButtonCellItem extends BaseCellItem<ButtonCellItem> implements Serializable {

    public String text;
    public String color;
    public String[] bg;
    public String clickData;
    public String userId;
    public String jumpUrl;
    /**
     * Stays null when the map has no "jumpType" key; a value that is present but not numeric gives
     * 0.
     */
    public Integer jumpType;
    public boolean hiddenAfterClick;
    public boolean isDrawStroke;

    public ButtonCellItem() {
    }

    public ButtonCellItem(Map map) {
        parseCellItem(map);
    }

    @Override
    public ButtonCellItem parseCellItem(Map map) {
        if (map.containsKey("text")) {
            text = getString(map.get("text"));
        }
        if (map.containsKey("color")) {
            color = getString(map.get("color"));
        }
        // Only a list sets bg: each element becomes its string form, null elements stay null, and
        // a bg of any other kind is ignored.
        if (map.get("bg") instanceof List) {
            List list = (List) map.get("bg");
            bg = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                bg[i] = getString(list.get(i));
            }
        }
        if (map.containsKey("clickData")) {
            clickData = getString(map.get("clickData"));
        }
        if (map.containsKey("userId")) {
            userId = getString(map.get("userId"));
        }
        if (map.containsKey("jumpUrl")) {
            jumpUrl = getString(map.get("jumpUrl"));
        }
        if (map.containsKey("jumpType")) {
            jumpType = getInt(map.get("jumpType"));
        }
        if (map.containsKey("hiddenAfterClick")) {
            hiddenAfterClick = getBoolean(map.get("hiddenAfterClick"));
        }
        return this;
    }

    @Override
    public String getType() {
        return "button";
    }
}
