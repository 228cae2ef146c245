/*
 * Defines the three integer states of a mic application: idle, applying and on mic.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.helper;

public class ApplyMicConstants {

    /**
     * 空闲状态
     */
    public final static int APPLY_STATE_IDLE = 0;

    /**
     * 申请中
     */
    public final static int APPLY_STATE_APPLYING = 1;

    /**
     * 已上麦
     */
    public final static int APPLY_STATE_ON_MIC = 2;

}
