package com.youku.laifeng.ugc.event;

/**
 * Posted when a picture of a multi-picture post is tapped; carries the tapped picture's position.
 */
public class MutiPicItemClickEvent {

    public int mCurrentClickPos;

    public MutiPicItemClickEvent(int currentClickPos) {
        this.mCurrentClickPos = currentClickPos;
    }
}
