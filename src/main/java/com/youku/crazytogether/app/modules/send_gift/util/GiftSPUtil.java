/*
 * Stores each tab's last-selected gift string and a one-time "shown" flag in the private
 * SharedPreferences file "sp_l_sel". A tab's value is keyed by its index as text, so tab 8 is
 * stored under "8".
 */
package com.youku.crazytogether.app.modules.send_gift.util;

import android.content.Context;

/**
 * 礼物表情的SP保存工具类
 */

public class GiftSPUtil {

    private Context context;

    public GiftSPUtil(Context context) {
        this.context = context;
    }

    /**
     * 保存某一tab最后一次选中的礼物
     */
    public void saveLastSelected(int tabIndex, String lastSelected) {
        // apply writes asynchronously, so the call returns before the value reaches disk.
        context.getSharedPreferences("sp_l_sel", Context.MODE_PRIVATE)
                .edit().putString(tabIndex + "", lastSelected).apply();
    }

    /**
     * 获得某一个tab最后一次选中的礼物
     */
    public String getLastSelected(int tabIndex) {
        // Returns "" for a tab that was never saved.
        return context.getSharedPreferences("sp_l_sel", Context.MODE_PRIVATE)
                .getString(tabIndex + "", "");
    }

    public boolean isShowed() {
        // Stays false until markShowed runs.
        return context.getSharedPreferences("sp_l_sel", Context.MODE_PRIVATE)
                .getBoolean("isShowed", false);
    }

    public void markShowed() {
        context.getSharedPreferences("sp_l_sel", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowed", true).apply();
    }
}
