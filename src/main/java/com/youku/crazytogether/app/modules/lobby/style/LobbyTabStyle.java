/*
 * Holds the home screen's default tab label colours: one ColorStateList, loaded from resources
 * once and applied to each tab button passed in.
 */
package com.youku.crazytogether.app.modules.lobby.style;

import android.content.res.ColorStateList;

import com.youku.crazytogether.app.modules.lobby.widgets.CustomRadioButton;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;

/**
 * The default style of the home screen's tab buttons: their label colours, checked and not.
 */
public class LobbyTabStyle {

    /**
     * Shared by every bound tab; it stays null until preload or the first bindTabs call.
     */
    private static ColorStateList textColors;

    public static void preload() {
        textColors = UIUtil.getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0);
    }

    public static void bindTabs(CustomRadioButton... tabs) {
        // Loads lazily, so bindTabs works even when preload was never called.
        if (textColors == null) {
            preload();
        }
        for (CustomRadioButton tab : tabs) {
            // Null entries in the varargs are skipped, so callers can pass tabs whose views may be
            // absent.
            if (tab != null) {
                tab.setTextColor(textColors);
            }
        }
    }
}
