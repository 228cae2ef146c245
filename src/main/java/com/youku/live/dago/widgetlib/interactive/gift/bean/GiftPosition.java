package com.youku.live.dago.widgetlib.interactive.gift.bean;

/** Where a gift stands on the board: the tab (group) and the place in it. */
public class GiftPosition {
    public int groupPosition;
    public int giftPosition;
}
