package com.youku.crazytogether.app.components.utils;

import android.content.Context;

import com.youku.crazytogether.app.application.LiveBaseApplication;

/**
 * The older app's guide flags, kept in the app's preferences: whether the multi-anchor room's guide is still to be
 * shown (its guide dialog clears it when it shows).
 */
public class GuideManager {
    private static final String PREFERENCES = "guide_manager";
    private static final String SHOW_GUIDE = "show_guide";
    private static final GuideManager INSTANCE = new GuideManager();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void setShowGuide(boolean show) {
        LiveBaseApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(SHOW_GUIDE, show).apply();
    }
}
