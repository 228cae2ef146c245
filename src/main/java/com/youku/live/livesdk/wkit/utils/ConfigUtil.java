package com.youku.live.livesdk.wkit.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Reads the live settings a room link carries.
 */
public class ConfigUtil {

    /**
     * The "sdkVersion" the link asks for, or "" when it names none.
     */
    public static String getSdkVersion(Context context, Uri uri) {
        String version = null;
        if (uri != null && uri.isHierarchical()) {
            version = uri.getQueryParameter("sdkVersion");
        }
        return version != null ? version : "";
    }
}
