/*
 * Serializable description of one playback effect: a type from the four constants, plus a start
 * time and lastTime value.
 */
package com.youku.laifeng.ugcpub.effect.processor;

import java.io.Serializable;

public class VideoEffect implements Serializable {

    public static final int EFFECT_TYPE_NONE = 0;
    public static final int EFFECT_TYPE_REPEAT = 1;
    public static final int EFFECT_TYPE_REVERSE = 2;
    public static final int EFFECT_TYPE_SLOW = 3;

    public int effectType = EFFECT_TYPE_NONE;
    public float startTime = 0;
    public float lastTime = 0;
}
