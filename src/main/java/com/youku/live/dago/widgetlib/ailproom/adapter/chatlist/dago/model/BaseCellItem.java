package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One piece of a chat line (text, picture, button, level badge, ...), read from the map of the
 * message's "cell" list. getType names the piece as the map's "type" does.
 */
public abstract class BaseCellItem<T> implements Serializable {

    /** The picture of the piece, where it has one. */
    public String src;

    public abstract T parseCellItem(Map map);

    public abstract String getType();

    protected String getString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** A number, or 0 when the value is none. */
    protected int getInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A colour as written, "#RRGGBB" or "#AARRGGBB"; null when none. */
    protected String getColor(Object value) {
        return value == null ? null : String.valueOf(value).trim();
    }

    protected boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }
}
