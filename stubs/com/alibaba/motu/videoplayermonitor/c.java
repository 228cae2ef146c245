// Stand-in for the Motu video player monitor (com.alibaba.motu.videoplayermonitor, not served): the
// records that VideoPlayerMonitor fills, under the names it uses; c hands them to the log, as there
// is no monitor server here.
package com.alibaba.motu.videoplayermonitor;

import android.util.Log;

import com.alibaba.motu.videoplayermonitor.model.b;

/** Entry points that take the filled records. */
public class c {
    private static final String TAG = "VideoPlayerMonitor";

    public static void a(a_2 mediaInfo, b_2 playback) {
        Log.d(TAG, "stats " + mediaInfo + " " + playback);
    }

    public static void a(com.alibaba.motu.videoplayermonitor.a.a_2 mediaInfo, boolean isPlaying) {
        Log.d(TAG, "play event " + mediaInfo + " playing=" + isPlaying);
    }

    public static void a(b mediaInfo, com.alibaba.motu.videoplayermonitor.b.a_2 stuckInfo) {
        Log.d(TAG, "stuck " + mediaInfo + " " + stuckInfo);
    }
}
