package com.youku.ykmediafilterengine.utils;

/**
 * Sizes for the video encoders.
 */
public class YKMFEMediaUtils {

    /** The size rounded up to a multiple of 16, as the H.264 encoders take it (360 gives 368). */
    public static int getVideoSize(int size) {
        return (size + 15) / 16 * 16;
    }
}
