package com.youku.live.dago.model.event;

/**
 * Posted on the EventBus when the user has followed an anchor (the anchor's ytid).
 */
public class FollowAnchorEvent {
    public long ytid;
    public boolean isFollowed;
}
