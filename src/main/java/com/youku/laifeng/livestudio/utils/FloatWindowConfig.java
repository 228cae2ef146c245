package com.youku.laifeng.livestudio.utils;

import android.os.Build;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * The studio's stored choices: the face sticker tip, the speaker volume, the screen record's
 * fill mode (its size setting) and which messages the screen record's float window shows.
 */
public class FloatWindowConfig {

    private static final String FILE = "lf_live_studio";

    public static boolean needShowFaceStickerTip() {
        return AppStateHolder.getInstance().getBoolean(FILE, "face_sticker_tip", true);
    }

    public static void setNeedShowFaceStickerTip(boolean show) {
        AppStateHolder.getInstance().putBoolean(FILE, "face_sticker_tip", show);
    }

    /** Recording the screen needs the media projection of Android 5. */
    public static boolean isScreenRecordUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** 0 to 100. */
    public static int getSpeakerVolume() {
        return AppStateHolder.getInstance().getInt(FILE, "speaker_volume", 100);
    }

    /** "1" fits the screen into the stream; anything else fills it. */
    public static String getFillMode() {
        return AppStateHolder.getInstance().getString(FILE, "screen_size_mode", "0");
    }

    /** The volume panel's slider: the speaker volume, 0 to 100. */
    public static int getVolumeProgress() {
        return getSpeakerVolume();
    }

    public static void setVolumeProgress(int progress) {
        AppStateHolder.getInstance().putInt(FILE, "speaker_volume", progress);
    }

    /** The size panel's choice: "1" standard (fit), "2" expanded (fill). */
    public static String getScreenSizeMode() {
        return getFillMode();
    }

    public static void setScreenSizeMode(String mode) {
        AppStateHolder.getInstance().putString(FILE, "screen_size_mode", mode);
    }

    // The float window setting panel's switches: each kind of message is shown until turned off.

    public static boolean isDanmakuEnabled() {
        return isMsgEnabled("danmaku");
    }

    public static void setDanmakuEnabled(boolean enabled) {
        setMsgEnabled("danmaku", enabled);
    }

    public static boolean isEnterMsgEnabled() {
        return isMsgEnabled("enter_msg");
    }

    public static void setEnterMsgEnabled(boolean enabled) {
        setMsgEnabled("enter_msg", enabled);
    }

    public static boolean isGiftMsgEnabled() {
        return isMsgEnabled("gift_msg");
    }

    public static void setGiftMsgEnabled(boolean enabled) {
        setMsgEnabled("gift_msg", enabled);
    }

    public static boolean isLotteryMsgEnabled() {
        return isMsgEnabled("lottery_msg");
    }

    public static void setLotteryMsgEnabled(boolean enabled) {
        setMsgEnabled("lottery_msg", enabled);
    }

    public static boolean isLikeMsgEnabled() {
        return isMsgEnabled("like_msg");
    }

    public static void setLikeMsgEnabled(boolean enabled) {
        setMsgEnabled("like_msg", enabled);
    }

    public static boolean isNotificationEnabled() {
        return isMsgEnabled("notification");
    }

    public static void setNotificationEnabled(boolean enabled) {
        setMsgEnabled("notification", enabled);
    }

    private static boolean isMsgEnabled(String kind) {
        return AppStateHolder.getInstance().getBoolean(FILE, "float_" + kind, true);
    }

    private static void setMsgEnabled(String kind, boolean enabled) {
        AppStateHolder.getInstance().putBoolean(FILE, "float_" + kind, enabled);
    }
}
