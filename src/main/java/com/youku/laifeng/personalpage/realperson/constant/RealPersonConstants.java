package com.youku.laifeng.personalpage.realperson.constant;

/**
 * Settings of the real-person check.
 */
public class RealPersonConstants {

    /** The detection mode handed to the face check: the front camera's preview. */
    public static int faceMode = 0;
}
