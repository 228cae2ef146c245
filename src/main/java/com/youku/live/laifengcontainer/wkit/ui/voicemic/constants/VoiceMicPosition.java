/*
 * Nine int position constants from zero to eight, each one's value matching the digit in its name.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.constants;

public class VoiceMicPosition {
    public static final int MIC_0 = 0;
    public static final int MIC_1 = 1;
    public static final int MIC_2 = 2;
    public static final int MIC_3 = 3;
    public static final int MIC_4 = 4;
    public static final int MIC_5 = 5;
    public static final int MIC_6 = 6;
    public static final int MIC_7 = 7;
    public static final int MIC_8 = 8;
}
