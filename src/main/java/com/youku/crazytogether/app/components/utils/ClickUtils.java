package com.youku.crazytogether.app.components.utils;

import android.view.View;

/**
 * The older app's click binding (in no file; written from its caller, the anchor room's camera
 * view, which binds its start button through it).
 */
public class ClickUtils {

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
