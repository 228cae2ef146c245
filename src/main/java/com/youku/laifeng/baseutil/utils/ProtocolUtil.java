package com.youku.laifeng.baseutil.utils;

/**
 * Whether protocol events also carry the new protocol string. No remote switch source is in the
 * tree, so the old protocol alone is used.
 */
public class ProtocolUtil {

    public static boolean isNewProtocolEnabled() {
        return false;
    }

    /** The in-app link that opens a live room, as the room lists build it: lf://room/{id}. */
    public static String getRoomProtocolUrl(String roomId) {
        return "lf://room/" + roomId;
    }

    /** The link that plays a video by its id (garbeto://youku/video/{id}), with the title as the "title" query parameter when one is given. */
    public static String buildVideoUrl(String videoId, String title) {
        String url = "garbeto://youku/video/" + videoId;
        return title == null ? url : url + "?title=" + android.net.Uri.encode(title);
    }
}
