package com.youku.laifeng.livestudio.model;

/**
 * A gift whose effect the engine plays over the show.
 */
public class GiftInfo {
    public long ytid;
    public int giftId;
}
