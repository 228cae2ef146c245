package com.youku.crazytogether.app.modules.lobby.event;

/**
 * A new chapter (mission) of the achievements was opened for the user.
 */
public class MissionEvent {

    private final int missionId;

    public MissionEvent(int missionId) {
        this.missionId = missionId;
    }

    public int getMissionId() {
        return missionId;
    }
}
