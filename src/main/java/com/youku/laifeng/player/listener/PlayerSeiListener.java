package com.youku.laifeng.player.listener;

/**
 * Receives the SEI data carried in the video stream.
 */
public interface PlayerSeiListener {
    void onSeiData(int seiType, byte[] seiBytes);
}
