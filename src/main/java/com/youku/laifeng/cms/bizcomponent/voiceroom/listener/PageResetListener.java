package com.youku.laifeng.cms.bizcomponent.voiceroom.listener;

/**
 * The voice room pages came back to their first page; play starts from it.
 */
public interface PageResetListener {

    void startPlay();
}
