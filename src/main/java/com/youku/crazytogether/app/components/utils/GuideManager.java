package com.youku.crazytogether.app.components.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.crazytogether.app.application.LiveBaseApplication;

/**
 * The older app's guide flags, kept in the app's preferences: whether the multi-anchor room's guide is still to be
 * shown (its guide dialog clears it when it shows); and for the anchor's room, whether its community tab's tip is to
 * be shown: guides on (nothing in this version turns them off), the room's guide seen, the tip not shown yet (it shows
 * once).
 */
public class GuideManager {
    private static final String PREFERENCES = "guide_manager";
    private static final String SHOW_GUIDE = "show_guide";
    private static final String GUIDE_ENABLED = "guide_enabled";
    private static final String COMMUNITY_TIP = "community_tip";
    private static final String SOP_GUIDE = "sop_guide";
    private static final GuideManager INSTANCE = new GuideManager();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void setShowGuide(boolean show) {
        LiveBaseApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(SHOW_GUIDE, show).apply();
    }

    public boolean isGuideEnabled() {
        return preferences().getBoolean(GUIDE_ENABLED, true);
    }

    public boolean isGuideReady() {
        return !preferences().getBoolean(SHOW_GUIDE, true);
    }

    public boolean isGuideNeeded() {
        boolean needed = preferences().getBoolean(COMMUNITY_TIP, true);
        if (needed) {
            preferences().edit().putBoolean(COMMUNITY_TIP, false).apply();
        }
        return needed;
    }

    /** The live entry screen says that a room is being entered; no guide of this version waits on it. */
    public void onLiveEnter() {
    }

    /** The people room's guide to its sop: shown once, while guides are on. */
    public boolean shouldShowSopGuide() {
        boolean show = isGuideEnabled() && preferences().getBoolean(SOP_GUIDE, true);
        if (show) {
            preferences().edit().putBoolean(SOP_GUIDE, false).apply();
        }
        return show;
    }

    /** The room is left; the guides keep nothing of it (their flags are stored), so nothing is reset or released. */
    public void reset() {
    }

    public void release() {
    }

    private SharedPreferences preferences() {
        return LiveBaseApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
