/*
 * Three int group codes: GROUP_NO is zero, A and B are one and two.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.constants;

public class VoiceMicGroup {
    public static final int GROUP_A = 1;
    public static final int GROUP_B = 2;
    public static final int GROUP_NO = 0;
}
