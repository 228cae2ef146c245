package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback;

/**
 * Taps on a short-video card's channel bar: a small picture, the live badge, the message entry.
 */
public interface ShortVideoCallback {

    void onSmallPhotoClick(int position);

    void onLiveClick();

    void onMessageClick();
}
