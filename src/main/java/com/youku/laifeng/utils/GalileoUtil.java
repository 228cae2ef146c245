/*
 * Two static Application hooks whose bodies are empty, so calling them does nothing.
 */
package com.youku.laifeng.utils;

import android.app.Application;

public class GalileoUtil {
    public static void initGalileo(Application mContext) {
    }

    public static void initScriptManager(Application mContext) {
    }
}
