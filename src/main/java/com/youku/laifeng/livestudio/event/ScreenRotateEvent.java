package com.youku.laifeng.livestudio.event;

/**
 * The display's rotation (a Surface.ROTATION_* value) after the screen turned.
 */
public class ScreenRotateEvent {
    public int rotate;
}
