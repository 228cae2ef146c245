// Stand-in for the video URL encryption engine (com.decapi, a native library, not served): without the
// engine the play URL is handed back as it is.
package com.decapi;

public class DecAPI {
    public static String getEncreptUrl(String url, String fileId, String token, String oip, String sid, String gdid, int type, int version) {
        return url;
    }
}
