/*
 * Score state of one game between a player and a PK opponent: ids, names, scores, result text and
 * game time.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameDataModel implements Serializable {
    public int pkPlayerId;
    public int playerId;
    public String playerName;
    public String pkPlayerName;
    public int playerScore;
    public int pkPlayerScore;
    public String playerResult;
    public int gameTime;
}
