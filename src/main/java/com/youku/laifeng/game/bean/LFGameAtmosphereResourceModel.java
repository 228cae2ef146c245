/*
 * Pairs the room-level and game-level resource sets for one entry of
 * LFGameAtmosphereModel.resources.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameAtmosphereResourceModel implements Serializable {
    public LFGameAtmosphereResourceRoomModel room;
    public LFGameAtmosphereResourceGameModel game;
}
