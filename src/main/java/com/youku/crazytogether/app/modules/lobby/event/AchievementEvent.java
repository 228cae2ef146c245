/*
 * Carries one achievement's id and its new status. Both values are set once in the constructor and
 * are only read through the getters.
 */
package com.youku.crazytogether.app.modules.lobby.event;

/**
 * An achievement of the user changed state.
 */
public class AchievementEvent {

    private final int achievementId;
    private final int status;

    public AchievementEvent(int achievementId, int status) {
        this.achievementId = achievementId;
        this.status = status;
    }

    public int getAchievementId() {
        return achievementId;
    }

    public int getStatus() {
        return status;
    }
}
