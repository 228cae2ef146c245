package com.youku.laifeng.lib.gift.panel;

/**
 * The gift panel popup of the live room: the log tag its views write under and the spm-url they
 * report clicks with.
 */
public class FloatingConfig {

    public static final String TAG = FloatingConfig.class.getSimpleName();

    /** The spm-url of the page the panel is shown on; empty until a page sets it. */
    public static String SPM_URL = "";
}
