package com.youku.laifeng.baselib.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * App state kept across runs: plain keys in the app state file, or keys grouped in a named file
 * (e.g. "teenager"), plus the last publish address and whether the user may post short videos.
 */
public class AppStateHolder {

    private static final String NAME = "lf_app_state";
    private static final String KEY_START_API_MODE = "start_api_mode";
    private static final String KEY_NEED_OPEN_ROOM = "need_open_room";
    private static final String KEY_SHARED_ROOM_CANCELLED = "shared_room_cancelled";
    private static final String KEY_PUBLISH_URL = "publish_url";
    private static final String KEY_USER_CARD_GUIDE = "user_card_guide_shown";
    private static final String KEY_SVIDEO = "is_svideo";
    private static final String KEY_BACKGROUND_PLAY = "background_play";
    private static final String KEY_RECHARGE_TYPE = "recharge_type";
    private static final String KEY_PUSH_HOST = "push_host";

    private static volatile AppStateHolder sInstance;

    public static AppStateHolder getInstance() {
        if (sInstance == null) {
            synchronized (AppStateHolder.class) {
                if (sInstance == null) {
                    sInstance = new AppStateHolder();
                }
            }
        }
        return sInstance;
    }

    /** in-room extras: whether the room plays in picture-in-picture mode (key "in_pip_mode"). */
    public boolean isInPipMode() {
        return getBoolean("in_pip_mode");
    }

    /** in-room extras: the PK theme skin in use (its id, and the link it was fetched from). */
    public static PkState getPkState() {
        return PkState.INSTANCE;
    }

    public static class PkState {
        private static final PkState INSTANCE = new PkState();
        private static final String KEY_PK_SKIN_ID = "pk_skin_id";
        private static final String KEY_PK_LINK = "pk_link";

        public int getPkSkinId() {
            return getInstance().sp(NAME).getInt(KEY_PK_SKIN_ID, 0);
        }

        public void setPkSkinId(int id) {
            getInstance().sp(NAME).edit().putInt(KEY_PK_SKIN_ID, id).apply();
        }

        public String getPkLink() {
            return getInstance().sp(NAME).getString(KEY_PK_LINK, "");
        }

        public void setPkLink(String link) {
            getInstance().sp(NAME).edit().putString(KEY_PK_LINK, link).apply();
        }
    }

    private SharedPreferences sp(String file) {
        return AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Whether the anchor's live screen is the started one. */
    public boolean isLiveRoomForeground() {
        return AppContext.isAppForeground();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp(NAME).getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp(NAME).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String file, String key, boolean defValue) {
        return sp(file).getBoolean(key, defValue);
    }

    public void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp(NAME).getBoolean(key, false);
    }

    public long getLong(String key) {
        return sp(NAME).getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp(NAME).edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        return sp(NAME).getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp(NAME).edit().putInt(key, value).apply();
    }

    public int getInt(String file, String key, int defValue) {
        return sp(file).getInt(key, defValue);
    }

    public void putInt(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public String getString(String file, String key, String defValue) {
        return sp(file).getString(key, defValue);
    }

    public void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    /** Whether the home screen opens a shared room through the start address instead of the channel. */
    public boolean isStartApiMode() {
        return sp(NAME).getBoolean(KEY_START_API_MODE, false);
    }

    /** Forgets the room that was waiting to be opened. */
    public void clearNeedOpenRoom() {
        sp(NAME).edit().remove(KEY_NEED_OPEN_ROOM).apply();
    }

    /** Whether opening the shared room was called off. */
    public boolean isSharedRoomCancelled() {
        return sp(NAME).getBoolean(KEY_SHARED_ROOM_CANCELLED, false);
    }

    /** Before a room opens: the shared room is no longer waiting or called off. */
    public void initCommon() {
        sp(NAME).edit().remove(KEY_NEED_OPEN_ROOM).remove(KEY_SHARED_ROOM_CANCELLED).apply();
    }

    public void setPublishUrl(String url) {
        sp(NAME).edit().putString(KEY_PUBLISH_URL, url).apply();
    }

    public String getPublishUrl() {
        return sp(NAME).getString(KEY_PUBLISH_URL, "");
    }

    public void setSVideo(boolean sVideo) {
        sp(NAME).edit().putBoolean(KEY_SVIDEO, sVideo).apply();
    }

    public boolean isSVideo() {
        return sp(NAME).getBoolean(KEY_SVIDEO, false);
    }

    /** Whether a room keeps playing while the app is in the background (general settings). */
    public boolean isBackgroundPlayEnabled() {
        return sp(NAME).getBoolean(KEY_BACKGROUND_PLAY, false);
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        sp(NAME).edit().putBoolean(KEY_BACKGROUND_PLAY, enabled).apply();
    }

    /** The pay channel last picked in the quick recharge panel. */
    public int getRechargeType() {
        return sp(NAME).getInt(KEY_RECHARGE_TYPE, 0);
    }

    public void setRechargeType(int type) {
        sp(NAME).edit().putInt(KEY_RECHARGE_TYPE, type).apply();
    }

    /** The push server host entered on the push test screen. */
    public void setPushHost(String host) {
        sp(NAME).edit().putString(KEY_PUSH_HOST, host).apply();
    }

    /** room screens: whether the user card's tag guide has been shown once. */
    public boolean isGuideShown() {
        return sp(NAME).getBoolean(KEY_USER_CARD_GUIDE, false);
    }

    public void setGuideShown(boolean shown) {
        sp(NAME).edit().putBoolean(KEY_USER_CARD_GUIDE, shown).apply();
    }
}
