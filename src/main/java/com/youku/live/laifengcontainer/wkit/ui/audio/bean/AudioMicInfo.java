/*
 * Plain data holder for the current user's mic slot, mute flag, queue number and apply state.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public class AudioMicInfo {

    public static final String KEY_DATA_GARBETO_AUDIO_MIC_INFO = "KEY_DATA_GARBETO_AUDIO_MIC_INFO";

    public int micNo =0;   //麦位
    public boolean mute = false;
    public int waitingMicNo = 0;//当前用户的排麦号
    public int applyState = 0;// 0、未申请上麦；1、已申请

}
