/*
 * Holds the game-screen image resources of an atmosphere theme as strings: the battle icon, avatar
 * wave, border and background, several split-line variants, and the back and share icons.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameAtmosphereResourceGameModel implements Serializable {
    /* 申明游戏资源 */
    /**
     * 战斗状态图标
     */
    public String battleIcon;

    /**
     * 声波贴膜
     */
    public String playerAvatarWave;

    /**
     * 玩家头像框
     */
    public String playerAvatartBorder;

    /**
     * 玩家文字背景
     */
    public String playerAvatarBackground;

    /**
     * 竖线背景
     */
    public String gameSplitLine;

    /**
     * 竖线背景（左尖）
     */
    public String gameSplitLineLeftArrow;

    /**
     * 竖线背景（右尖）
     */
    public String gameSplitLineRightArrow;

    /**
     * 竖线背景（Y 9宫格样式）
     */
    public String gameSplitLinePointNine;

    /**
     * 返回按钮icon
     */
    public String backIcon;

    /**
     * 分享按钮icon
     */
    public String shareIcon;


}
