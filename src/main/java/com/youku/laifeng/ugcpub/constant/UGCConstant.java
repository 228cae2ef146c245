/*
 * Shared static settings for recording, transcoding and uploading video: target sizes, bitrates,
 * codes for the video's source and the server tier, and a floor for free storage. The fields are
 * not final, so a value read here can be one changed at runtime.
 */
package com.youku.laifeng.ugcpub.constant;

public class UGCConstant {
    /**
     * 正常拍摄的视频宽度
     */
    public static int RECORD_VIDEO_WIDTH = 360;
    /**
     * 正常拍摄的视频高度
     */
    public static int RECORD_VIDEO_HEIGHT = 640;

    /**
     * 正式拍摄的码率
     */
    public static int RECORD_VIDEO_HD_BITRATE = 4000;
    /**
     * Bitrate for ordinary recording, the non-HD counterpart of the value above; it equals
     * TRANSCODE_VIDEO_BITRATE.
     */
    public static int RECORD_VIDEO_BITRATE = 2500;

    /**
     * 视频转码目标分辨率
     */
    public static int TRANSCODE_VIDEO_SIZE_MAX = 640;

    /**
     * Shorter side of the transcode target, paired with the longer side above (640 by 360).
     */
    public static int TRANSCODE_VIDEO_SIZE_MIN = 360;

    /**
     * 转码码率阈值
     */
    public static int TRANSCODE_THRESHOLD_BITRATE = 6000;

    /**
     * 转码高码率
     */
    public static int TRANSCODE_VIDEO_HD_BITRATE = 4000;

    /**
     * 转码低码率
     */
    public static int TRANSCODE_VIDEO_BITRATE = 2500;

    /**
     * 上传视频分辨率
     */
    public static int UPLOAD_VIDEO_SIZE_MAX = 1280;

    /**
     * Shorter side of the upload size, paired with the 1280 above.
     */
    public static int UPLOAD_VIDEO_SIZE_MIN = 720;


    /**
     * 视频来源
     * 未转码录制
     * 转码
     * 本地上传
     */
    public static int UPLOAD_SOURCE_RECORD = 0;
    /**
     * Source codes continue in order from 0, so each source has its own number.
     */
    public static int UPLOAD_SOURCE_TRANSCODE = 1;
    public static int UPLOAD_SOURCE_LOCAL = 2;

    /**
     * 服务器规格
     */
    public static int UPLOAD_SERVER_NORMAL = 0;
    /**
     * Only two server tiers exist, 0 and 1.
     */
    public static int UPLOAD_SERVER_HD = 1;


    public static int UPLOAD_THRESHOLD_BITRATE = 2000;


    /**
     * 容量最小限制，50M
     */
    public static int LEFT_STORAGE_LIMIT = 50 * 1024 * 1024;
}
