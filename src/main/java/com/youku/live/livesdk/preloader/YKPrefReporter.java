package com.youku.live.livesdk.preloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the timing points of each play session of the live pages, by session id.
 */
public class YKPrefReporter {
    private static final YKPrefReporter INSTANCE = new YKPrefReporter();

    private final Map<String, PlayPref> mPlays = new ConcurrentHashMap<>();

    public static YKPrefReporter getInstance() {
        return INSTANCE;
    }

    /**
     * The timing record of the session, made on first use.
     */
    public PlayPref getPlayBySessionId(String sessionId) {
        String key = sessionId != null ? sessionId : "";
        PlayPref play = mPlays.get(key);
        if (play == null) {
            play = new PlayPref();
            mPlays.put(key, play);
        }
        return play;
    }

    /**
     * The timing points of one play session, in milliseconds.
     */
    public static class PlayPref {
        public long initHostViewStartTime;
        public long initHostViewEndTime;
        public long initWithDataStartTime;

        public void setInitHostViewStartTime(long time) {
            initHostViewStartTime = time;
        }

        public void setInitHostViewEndTime(long time) {
            initHostViewEndTime = time;
        }

        public void setInitWithDataStartTime(long time) {
            initWithDataStartTime = time;
        }
    }
}
