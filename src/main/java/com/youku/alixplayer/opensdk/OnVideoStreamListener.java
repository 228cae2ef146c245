package com.youku.alixplayer.opensdk;

/**
 * The stream request of a video: asked, answered or failed.
 */
public interface OnVideoStreamListener {
    void onNewRequest(PlayVideoInfo playVideoInfo);

    void onDataReady(YoukuVideoInfo youkuVideoInfo);

    void onDataFail(VideoRequestError videoRequestError);
}
