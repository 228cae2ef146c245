package com.youku.style;

import java.util.Map;

/**
 * Reads typed values out of a style map.
 */
public class StyleVisitor<STYLE extends Map> {

    private final STYLE style;

    public StyleVisitor(STYLE style) {
        this.style = style;
    }

    public STYLE getStyle() {
        return style;
    }

    /**
     * True when the map holds a value of the given type under the key.
     */
    public static boolean hasValueOfType(Map map, String key, Class<?> type) {
        return map != null && type.isInstance(map.get(key));
    }

    public static int getInt(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
