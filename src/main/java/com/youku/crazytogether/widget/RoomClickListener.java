package com.youku.crazytogether.widget;

/**
 * A tap on a room cell of the older home lists (the room button's cover, the timeline factory's room buttons). In no
 * file of the tree; written from its callers, which call {@code OnClick()}.
 */
public interface RoomClickListener {

    void OnClick();
}
