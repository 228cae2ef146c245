/*
 * Aspect modes read by initEncoder; 16:9 applies only to 640x480 capture.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

public enum SopCastView$VIDEOMODE {
    VIDEOMODE_4_3,VIDEOMODE_16_9;
}
