/*
 * Reads string or typed values from an IProps bag and returns the caller's default when the bag
 * itself is null. Otherwise the lookup and its default handling are left to IProps.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import com.youku.live.widgets.protocol.IProps;

public class OneLivePlayerUtils {

    public static String getStringFromProps(IProps props, String key, String defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        return props.getString(key, defaultValue);
    }

    public static <T> T getValueFromProps(IProps props, String key, Class<T> c, T defaultValue) {
        if (props == null) {
            return defaultValue;
        }
        return props.getValue(key, c, defaultValue);
    }
}
