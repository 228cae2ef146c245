/*
 * Integer codes 0 to 3 name the seat layout modes; the values are distinct, so a plain int
 * comparison tells them apart.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

public class VoiceMicContants {
    /**
     * 非九宫格模式
     */
    public static final int MIC_MODE_DEFAULT = 0;
    /**
     * 4V4 模式
     */
    public static final int MIC_MODE_4VS4 = 1;
    /**
     * 1+8模式
     */
    public static final int MIC_MODE_1PLUS8 = 2;


    /**
     * 会议模式8个麦的模式
     */
    public static final int MIC_MODE_CLUBHOUSE8 = 3;
}
