package com.youku.alixplayer.opensdk;

/**
 * The stream that a video request found: its url.
 */
public class YoukuVideoInfo {
    private final String url;

    public YoukuVideoInfo(String url) {
        this.url = url;
    }
}
