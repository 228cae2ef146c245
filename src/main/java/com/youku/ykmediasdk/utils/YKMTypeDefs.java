package com.youku.ykmediasdk.utils;

/**
 * yk media type definitions
 */
public class YKMTypeDefs {
    /** render pipe type*/
    public enum PipelineType {
        PIPELINE_CAMERA,//camera preview
        PIPELINE_CAMERA_ONLY_PREVIEW,//camera preview with out output
        PIPELINE_CAMERA_RAW,//camera preview raw without effect
        PIPELINE_CAMERA_WHITEN,//camera preview whiten
        PIPELINE_CAMERA_SMOOTH,//camera preview smooth
        PIPELINE_WATERMARK,//watermark
        PIPELINE_IMAGE,//image source
        PIPELINE_2DSTICKER,//2d sticker
        PIPELINE_2DSTICKER_ONLY_REMOTE,//2d sticker with out output in local
        PIPELINE_SCREENRECORDER,//screen recorder
        PIPELINE_CONFLUENCE,//confluence
    }

    /** camera video source state*/
    public static final int YKMFE_SOURCE_INIT = 1;
    /**
     * Source states are the values 1 to 4, in lifecycle order.
     */
    public static final int YKMFE_SOURCE_STARTED = 2;
    public static final int YKMFE_SOURCE_RUNNING = 3;
    public static final int YKMFE_SOURCE_STOPPED = 4;

    /** export render end state*/
    public static final int YKMFE_END_INIT = 1;
    /**
     * End states reuse the same values 1 to 4, so a bare int does not show which lifecycle it
     * belongs to. Only PAUSED (5) and RESUMED (6) are unique to end states.
     */
    public static final int YKMFE_END_STARTED = 2;
    public static final int YKMFE_END_RUNNING = 3;
    public static final int YKMFE_END_STOPPED = 4;
    public static final int YKMFE_END_PAUSED = 5;
    public static final int YKMFE_END_RESUMED = 6;

    /** error no*/
    public static final int YKMFE_ERROR_NO_ERROR = 0x0000;
    /**
     * Each error code is a distinct bit, so codes can be OR-ed into one mask and tested with &.
     * For example, 0x0008 | 0x0010 = 0x0018 records both a config failure and a start failure.
     * NO_ERROR (0) sets no bits.
     */
    public static final int YKMFE_ERROR_BITMAP_INVALID = 0x0001; // bitmap
    public static final int YKMFE_ERROR_NATIVE_HANDLE_INVALID = 0x0002;
    public static final int YKMFE_ERROR_LOOP_BREAK = 0x0004;
    public static final int YKMFE_ERROR_VIDEO_MEDIACODEC_CONFIG_FAIL = 0x0008; // mediacodec
    public static final int YKMFE_ERROR_VIDEO_MEDIACODEC_START_FAIL = 0x0010; // mediacodec
    public static final int YKMFE_ERROR_VIDEO_MEDIACODEC_SIGNAL_END_FAIL = 0x0020; // signal EOS
    public static final int YKMFE_ERROR_VIDEO_MEDIACODEC_STOP_FAIL = 0x0040;
    public static final int YKMFE_ERROR_INVALID_PARAMETER = 0x0080;

}
