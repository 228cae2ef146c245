package com.youku.live.laifengcontainer.wkit.component;

/**
 * Tags of the room's panels.
 */
public class Constants {
    /**
     * The tag of the "more" panel's manage entry.
     */
    public static final String TAG_MANAGE = "manage";
}
