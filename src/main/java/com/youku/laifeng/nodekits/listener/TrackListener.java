package com.youku.laifeng.nodekits.listener;

import com.youku.laifeng.nodekits.manager.GuideManager;

/**
 * Told which page of the home screen is selected, with its node key.
 */
public interface TrackListener {

    void onTrack(int uiStatus, String nodeKey, GuideManager guideManager);
}
