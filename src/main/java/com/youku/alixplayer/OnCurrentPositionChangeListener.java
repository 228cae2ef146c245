package com.youku.alixplayer;

/**
 * Told of the play position, in ms, while a video plays.
 */
public interface OnCurrentPositionChangeListener {
    void onCurrentPostionChange(int currentPostion);
}
