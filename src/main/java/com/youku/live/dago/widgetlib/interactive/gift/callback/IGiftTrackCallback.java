package com.youku.live.dago.widgetlib.interactive.gift.callback;

/** What the gift track component tells its host: that it has ended. */
public interface IGiftTrackCallback {

    void onEnd();
}
