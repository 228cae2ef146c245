/*
 * Serializable description of one audio quality option: its id, display name and play URL.
 */
package com.youku.android.liveservice.bean;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    /**
     *  音频清晰度标识
     */
    public int quality;

    /**
     * 音频清晰度名字
     */
    public String name;

    /**
     * 音频流播放URL
     */
    public String playUrl;
}
