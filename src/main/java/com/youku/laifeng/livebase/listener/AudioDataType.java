/*
 * Names the kinds of audio data an observer can receive: outgoing, incoming, raw capture, or
 * volume.
 */
package com.youku.laifeng.livebase.listener;

public enum AudioDataType {
    /**
     * 回调上行的音频数据
     */
    PUB_OBSERVER,
    /**
     * 回调下行的音频数据
     */
    SUB_OBSERVER,
    /**
     * 获取SDK从麦克风等设备采集的原始音频数据
     */
    RAW_DATA_OBSERVER,
    /**
     * 用于检测记录音量
     */
    VOLUME_DATA_OBSERVER
}
