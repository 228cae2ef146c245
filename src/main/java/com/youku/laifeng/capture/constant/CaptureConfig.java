/*
 * Static default levels for the capture effects, plus two caps. Each capped default sits under its
 * cap: eye 0.018 is below 0.15, and face 0.052 is below 0.2.
 */
package com.youku.laifeng.capture.constant;

public class CaptureConfig {

    public static final int BEAUTY_DEFAULT_LEVEL = 2;//默认美颜等级
    public static final float WHITEN_DEFAULT_LEVEL = 0.41f;//美白磨皮默认等级
    public static final float SOFTEN_DEFAULT_LEVEL = 0.79f;//美白磨皮默认等级
    public static final float FACE_DEFAULT_LEVEL = 0.052f;
    public static final float EYE_DEFAULT_LEVEL = 0.018f;
    public static final float EYE_MAX_LEVEL = 0.15f;//大眼强度最大值
    public static final float FACE_MAX_LEVEL = 0.2f;//瘦脸最大值
}
