/*
 * Holds an achievement id and its statue value, both public and mutable.
 */
package com.youku.crazytogether.app.modules.lobby.event;

public class AchievementChangeEvent {

    public int achId;
    public int statue;

    public AchievementChangeEvent(int id, int stat) {
        achId = id;
        statue = stat;
    }
}
