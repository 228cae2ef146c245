/*
 * Holds the room-level decoration resources of an atmosphere theme as strings. These are the
 * translucent card background, a border in stretched and nine-patch forms, corner and top or
 * bottom centre decorations, and a default small game icon.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameAtmosphereResourceRoomModel implements Serializable {

    /* 申明氛围组资源 */

    /**
     * 半透明选卡
     */
    public String background;

    /**
     * 边框（垂直拉伸）
     */
    public String border;

    /**
     * 边框（Y 9宫格样式）
     */
    public String borderPointNine;

    /**
     * 左上角修饰（图片）
     */
    public String topLeftCornerDecoration;

    /**
     * 右上角修饰（图片）
     */
    public String topRightCornerDecoration;

    /**
     * 顶部中央修饰
     */
    public String topCenterDecoration;

    /**
     * 顶部中央带有Icon 的修饰
     */
    public String topCenterDecorationWithLogo;

    /**
     * 底部中央修饰(VS)
     */
    public String bottomCenterDecoration;

    /**
     * 左下角修饰
     */
    public String bottomLeftCornerDecoration;

    /**
     * 右下角修饰
     */
    public String bottomRightCornerDecoration;

    /**
     * 默认游戏小icon
     */
    public String gameIcon;
}
