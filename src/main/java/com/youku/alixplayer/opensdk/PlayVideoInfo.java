package com.youku.alixplayer.opensdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What one play request asks for: the live id, the quality asked for and named string values
 * (scene id, psid, params...) that the request and the plugins read and write.
 */
public class PlayVideoInfo {

    private final String mLiveId;
    private int mRequestLiveQuality;
    private final Map<String, String> mStrings = new HashMap<>();

    public PlayVideoInfo(String liveId) {
        mLiveId = liveId;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public int getRequestLiveQuality() {
        return mRequestLiveQuality;
    }

    public String getString(String key) {
        return mStrings.get(key);
    }

    public String getString(String key, String def) {
        String value = mStrings.get(key);
        return value == null ? def : value;
    }

    public void putString(String key, String value) {
        mStrings.put(key, value);
    }
}
