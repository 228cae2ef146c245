/*
 * Shared request and result codes and intent extra keys for choosing, returning and deleting a
 * video.
 */
package com.youku.laifeng.facetime.constant;

public class FaceTimeConstant {

    public static final int CHOOSE_VIDEO_REQUEST_CODE = 101;
    public static final int CHOSE_VIDEO_RESULT_CODE = 1001;
    public static final String VIDEO_PATH_KEY = "videoPath";
    public static final String VIDEO_COVER_KEY = "videoCover";
    public static final String VIDEO_DELETE_KEY = "videoDelete";
}
