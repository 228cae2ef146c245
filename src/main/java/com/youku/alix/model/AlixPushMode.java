/*
 * Lists the push modes, each paired with an int code that getPushMode returns; the initial codes
 * run 0 to 4 in declaration order.
 */
package com.youku.alix.model;

public enum AlixPushMode {
    AlixPushModeNone(0),
    AlixPushModeRTMP(1),
    AlixPushModeRTP(2),
    AlixPushModeAliRTCVideo(3),//音视频
    AlixPushModeAliRTCAudio(4);//纯音频

    private int alixPushMode;
    private AlixPushMode(int value){
        alixPushMode = value;
    }

    public int getPushMode() {
        return alixPushMode;
    }

    /**
     * Enum constants are shared, so this changes the code for every user of that constant.
     */
    public void setPushMode(int mode) {
        alixPushMode = mode;
    }
}
