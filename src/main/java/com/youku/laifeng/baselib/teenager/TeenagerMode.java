package com.youku.laifeng.baselib.teenager;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * Teenager mode as the app keeps it in the "teenager" state file: whether it is on (the key the
 * password page and the short-video room use), and the day its guide dialog was last shown.
 */
public class TeenagerMode {

    private static final String FILE = "teenager";
    private static final String KEY_TEENAGER = "isTeenager";
    private static final String KEY_SHOW_DATE = "dialog_show_date";

    public static boolean isEnabled() {
        return AppStateHolder.getInstance().getBoolean(FILE, KEY_TEENAGER, false);
    }

    /** The server's "youngerModel" flag for the signed-in user. */
    public static void setYoungerModel(boolean youngerModel) {
        AppStateHolder.getInstance().putBoolean(FILE, KEY_TEENAGER, youngerModel);
    }

    public static String getLastShowDate() {
        return AppStateHolder.getInstance().getString(FILE, KEY_SHOW_DATE, "");
    }

    public static void saveShowDate(String date) {
        AppStateHolder.getInstance().putString(FILE, KEY_SHOW_DATE, date);
    }
}
