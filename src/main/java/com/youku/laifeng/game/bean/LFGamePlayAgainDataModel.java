/*
 * Plain serializable fields: both avatars, the game name, and the game record id.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

/**
 * 再玩一局界面挽留信息
 */

public class LFGamePlayAgainDataModel implements Serializable {
    public String anchorAvatar;
    public String userAvatar;
    public String gameName;
    public String gameRecordId;
}
