/*
 * Holds the Integer keys of a settings map and the native calls of a session object. A HashMap
 * from these keys to string values goes to init together with an opaque object, start returns an
 * int, and cancel and release are the remaining controls. All four natives are private, so only
 * code inside this class can reach them.
 */
package com.youku.transcode;

import java.util.HashMap;

public class Pandora {
    private static final String TAG = "Pandora";
    /**
     * Each key is the Integer that FourCC.toKey gives for its four-character tag.
     */
    public static final Integer KEY_INPUT_PATH = FourCC.toKey("ipth");
    public static final Integer KEY_OUTPUT_PATH = FourCC.toKey("opth");
    public static final Integer KEY_OUTPUT_WIDTH = FourCC.toKey("owdt");
    public static final Integer KEY_OUTPUT_HEIGHT = FourCC.toKey("ohet");
    public static final Integer KEY_OUTPUT_FRAME_RATE = FourCC.toKey("ofrt");
    public static final Integer KEY_OUTPUT_BIT_RATE = FourCC.toKey("obrt");
    public static final Integer KEY_OUTPUT_MIN_BIT_RATE = FourCC.toKey("ombn");
    public static final Integer KEY_OUTPUT_MEDIA_TYPE = FourCC.toKey("omed");
    public static final Integer KEY_OUTPUT_CODEC = FourCC.toKey("ocoy");
    public static final Integer KEY_HW_DECODE_DEVICE = FourCC.toKey("hwdd");
    public static final Integer KEY_HW_ENCODE_DEVICE = FourCC.toKey("hwed");
    public static final Integer KEY_COLOR_FORMAT = FourCC.toKey("clrf");
    public static final Integer KEY_OUTPUT_FRAME_TIMESTAMP = FourCC.toKey("ofts");
    public static final Integer KEY_ROTATION = FourCC.toKey("rmrt");

    private native void init(HashMap<Integer, String> settings, Object obj);

    private native void release();

    private native void cancel();

    private native int start();
}
