package com.youku.live.laifengcontainer.manager;

/**
 * The room container's state for the room being shown; released when the room page closes.
 */
public class LaifengManager {
    private static final LaifengManager INSTANCE = new LaifengManager();

    public static LaifengManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing of a closed room is kept beyond the page, so there is nothing left to free here.
     */
    public void release() {
    }
}
