/*
 * Enumerates the live modes, each carrying the string its toString returns, such as
 * LIVE_TYPE_VOICE yielding "lfvoice".
 */
package com.youku.laifeng.livestudio.constants;

public enum  LFLiveType {
    //开秀
    LIVE_TYPE_SHOW("lfpush"),
    //录屏直播
    LIVE_TYPE_SCREEN_RECORD("lfpushscreen"),
    //语音直播
    LIVE_TYPE_VOICE("lfvoice");

    private String liveType;

    LFLiveType(String liveType) {
        this.liveType = liveType;
    }

    @Override
    public String toString() {
        return liveType;
    }
}
