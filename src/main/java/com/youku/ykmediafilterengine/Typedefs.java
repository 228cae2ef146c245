/*
 * Holds the shared enums and int codes used on the engine's Java side: sticker, gesture and
 * resource kinds, view fill modes and rotation codes.
 */
package com.youku.ykmediafilterengine;

public class Typedefs {

    public static enum ResourceType {
        RESOURCE_LUT,
        RESOURCE_MAKEUP
    }

    public static enum HandGestureType {
        HAND_NONE,
        HAND_HEART,
        HAND_LOVE
    }

    public static enum StickerType {
        STICKER_TYPE_NONE,
        STICKER_TYPE_FACE_AND_GIFT,
        STICKER_TYPE_HAND_GESTURE,
    }

    /**
     * The sticker callbacks in the JNI class compare a native code against these exactly, so 0x03
     * maps to STICKER_TYPE_NONE rather than to both types.
     */
    public static final int PLUGIN_TYPE_FACE_AND_GIFT = 0x01;
    public static final int PLUGIN_TYPE_HAND_GESTURE = 0x02;

    public static enum YKMFE_VIEW_FILL_MODE {
        YKMFE_PreserveAspectRatio,                  // contain
        YKMFE_PreserveAspectRatioAndFill    // cover
    }
    /**
     * Rotation and flip codes are plain ints numbered 0 to 7.
     */
    public static final int NoRotation = 0;
    public static final int RotateLeft = 1;
    public static final int RotateRight = 2;
    public static final int FlipVertical = 3;
    public static final int FlipHorizontal = 4;
    public static final int RotateRightFlipVertical = 5;
    public static final int RotateRightFlipHorizontal = 6;
    public static final int Rotate180 = 7;
}
