package com.youku.laifeng.baselib.support.attention;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * The user's local switches, kept across restarts: whether message notifications are shown.
 */
public class AttentionManager {

    private static final String KEY_NOTIFICATION = "attention_notification_enabled";
    private static final String KEY_BIG_GIFT_EFFECT = "big_gift_effect_on";
    private static final AttentionManager sInstance = new AttentionManager();

    public static AttentionManager getInstance() {
        return sInstance;
    }

    public boolean isNotificationEnabled() {
        return AppStateHolder.getInstance().getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        AppStateHolder.getInstance().putBoolean(KEY_NOTIFICATION, enabled);
    }

    /** room screens: whether the big gift effects are played in a room (on unless turned off). */
    public boolean isBigGiftEffectOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_BIG_GIFT_EFFECT, true);
    }
}
