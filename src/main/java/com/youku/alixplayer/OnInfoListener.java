package com.youku.alixplayer;

/**
 * Told of each info message of the player: its id, two integer arguments and an object.
 */
public interface OnInfoListener {
    void onInfo(int what, int arg1, int arg2, Object obj);
}
