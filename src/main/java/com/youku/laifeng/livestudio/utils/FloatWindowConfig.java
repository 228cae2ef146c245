package com.youku.laifeng.livestudio.utils;

import android.os.Build;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * The studio's stored choices: the face sticker tip, the speaker volume and the screen record's
 * fill mode.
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
}
