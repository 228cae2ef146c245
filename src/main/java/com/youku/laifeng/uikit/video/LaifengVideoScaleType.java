package com.youku.laifeng.uikit.video;

/**
 * How LaifengVideoPlayer fits the video into its bounds. CENTER_CROP fills the view, keeping the
 * video's aspect ratio and cutting off what overflows.
 */
public enum LaifengVideoScaleType {
    CENTER_CROP
}
