/*
 * Video profile choices for the RTC stream. Only the names tell the profiles apart; no sizes or
 * rates are stored.
 */
package com.youku.laifeng.livebase.utils;

/**
 * 视频配置
 */
public enum LFLiveYKRtcVideoProfiles {
    /**
     * The default shares its numbers with YK_VIDEO_PROFILE_480_640_15 in the second group, yet it
     * is a separate constant with ordinal 0.
     */
    YK_VIDEO_PROFILE_DEFAULT_480_640_15,
    YK_VIDEO_PROFILE_240_180_15,
    YK_VIDEO_PROFILE_320_180_15,
    YK_VIDEO_PROFILE_320_180_30,
    YK_VIDEO_PROFILE_320_240_15,
    YK_VIDEO_PROFILE_480_360_15,
    YK_VIDEO_PROFILE_480_360_30,
    YK_VIDEO_PROFILE_640_360_15,
    YK_VIDEO_PROFILE_640_360_30,
    YK_VIDEO_PROFILE_640_480_15,
    YK_VIDEO_PROFILE_640_480_30,
    YK_VIDEO_PROFILE_960_720_15,
    YK_VIDEO_PROFILE_960_720_30,
    YK_VIDEO_PROFILE_1280_720_15,
    YK_VIDEO_PROFILE_1280_720_30,

    /**
     * This group repeats the first group's entries with the first two numbers swapped.
     */
    YK_VIDEO_PROFILE_180_240_15,
    YK_VIDEO_PROFILE_180_320_15,
    YK_VIDEO_PROFILE_180_320_30,
    YK_VIDEO_PROFILE_240_320_15,
    YK_VIDEO_PROFILE_360_480_15,
    YK_VIDEO_PROFILE_360_480_30,
    YK_VIDEO_PROFILE_360_640_15,
    YK_VIDEO_PROFILE_360_640_30,
    YK_VIDEO_PROFILE_480_640_15,
    YK_VIDEO_PROFILE_480_640_30,
    YK_VIDEO_PROFILE_720_960_15,
    YK_VIDEO_PROFILE_720_960_30,
    YK_VIDEO_PROFILE_720_1280_15,
    YK_VIDEO_PROFILE_720_1280_30,
}
