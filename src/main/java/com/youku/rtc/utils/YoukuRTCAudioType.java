/*
 * Four audio observer kinds as enum constants; $ipChange is a static field that nothing inside the
 * enum reads.
 */
package com.youku.rtc.utils;

import com.android.alibaba.ip.runtime.IpChange;

public enum YoukuRTCAudioType {
    PUB_OBSERVER,    // 音频发布Observer
    SUB_OBSERVER,    // 音频订阅Observer
    RAW_DATA_OBSERVER, // 音频RawData
    VOLUME_DATA_OBSERVER; // 音量相关(音量,音量高低判断)

    public static transient volatile IpChange $ipChange;
}
