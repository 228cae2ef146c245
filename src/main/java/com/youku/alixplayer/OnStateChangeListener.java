package com.youku.alixplayer;

/**
 * Told each time the player moves from one state to another.
 */
public interface OnStateChangeListener {
    void onStateChange(IAlixPlayer.State from, IAlixPlayer.State to);
}
