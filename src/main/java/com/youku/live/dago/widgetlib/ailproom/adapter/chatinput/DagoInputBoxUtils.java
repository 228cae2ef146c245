package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput;

import android.content.Context;

import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

/** The soft keyboard's height, kept so the expression panel can take the same height. */
public class DagoInputBoxUtils {

    private static final String PREFS = "dago_input_box";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboardHeight";
    private static final int DEFAULT_HEIGHT_DP = 260;

    public static void saveKeyboardHeight(int height) {
        Context context = AppContextUtils.getApp();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
        }
    }

    /** The height saved last, or 260dp before any was saved. */
    public static int getKeyboardHeight() {
        Context context = AppContextUtils.getApp();
        if (context == null) {
            return 0;
        }
        int def = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_KEYBOARD_HEIGHT, def);
    }
}
