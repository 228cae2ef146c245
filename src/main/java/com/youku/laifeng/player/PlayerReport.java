package com.youku.laifeng.player;

/**
 * A play report of the live player for one live.
 */
public class PlayerReport {
    public String liveId;
}
