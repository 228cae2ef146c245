/*
 * Stand-in for the host player (com.youku.uplayer.MediaPlayerProxy, a native player that is not served): the
 * platform MediaPlayer plays the stream, with the members the older room's video view calls. Buffering is reported
 * to the loading listener from the platform's buffering info; the user agent goes out as a request header.
 */
package com.youku.uplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayerProxy extends MediaPlayer {

    private String mUserAgent;

    public void setThreshold(int second) {
        // the platform player keeps its own buffer
    }

    public void changeVideoSize(int width, int height) {
        // the platform player scales to the surface it draws on
    }

    public void setHttpUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setDataSource(Context context, String url, boolean isLive) throws IOException {
        Map<String, String> headers = new HashMap<>();
        if (mUserAgent != null) {
            headers.put("User-Agent", mUserAgent);
        }
        setDataSource(context, Uri.parse(url), headers);
    }

    public void setOnLodingStatusListener(final OnLoadingStatusListener listener) {
        setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener == null) {
                    return false;
                }
                if (what == MEDIA_INFO_BUFFERING_START) {
                    listener.onStartLoading();
                } else if (what == MEDIA_INFO_BUFFERING_END) {
                    listener.onEndLoading();
                }
                return false;
            }
        });
    }
}
