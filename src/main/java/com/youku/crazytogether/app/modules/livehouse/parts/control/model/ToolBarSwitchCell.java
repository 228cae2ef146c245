/*
 * Describes one toolbar switch: which item it is, whether it is open, and labels and drawables
 * keyed by Boolean.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

import android.graphics.drawable.Drawable;

import java.util.Map;

public class ToolBarSwitchCell {

    public enum ItemType {

        /**极简开关
         */
        MUTE_SWITCH(0),

        /**
         * 视频音频开关
         */
        VA_SWITCH(1),

        /**
         * 半屏/全屏 开关
         */
        HALF_FULL_SWITCH(2),

        GIFT_EFFECT(3),

        /**
         * 分享
         */
        SHARE(4),

        /**
         * 举报
         */
        REPORT(5),

        FOLLOW_SWITCH(6);

        /**
         * The -1 default is always replaced, because every constant passes its own index, and
         * indices 0 to 6 match declaration order.
         */
        private int index = -1;

        ItemType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public ItemType type;
    public boolean open;

    /**
     * Both maps are keyed by Boolean, so each holds at most one entry for true and one for false.
     */
    public Map<Boolean, String> labelMap;
    public Map<Boolean, Drawable> drawableMap;
}
