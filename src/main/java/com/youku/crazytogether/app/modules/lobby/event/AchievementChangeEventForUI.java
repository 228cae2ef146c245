package com.youku.crazytogether.app.modules.lobby.event;

/**
 * Tells the achievement views that an achievement changed state, after the data behind them has
 * been updated.
 */
public class AchievementChangeEventForUI {

    public int achId;
    public int statue;

    public AchievementChangeEventForUI(int id, int stat) {
        achId = id;
        statue = stat;
    }
}
