package com.youku.laifeng.cms.bizcomponent.voiceroom.listener;

/**
 * The host of the voice room pages: whether it is shown, and its play (the pages' timer).
 */
public interface PlayLifecycle {

    boolean isVisibleToUser();

    void startPlay();

    void stopPlay();
}
