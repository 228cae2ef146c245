/*
 * Remembers, per topic, the ids of up to 100 messages already handed on, so that a resent message
 * can be recognised. All methods lock the single instance, and PushBootstrap.init clears it at
 * process start.
 */
package com.youku.pushsdk.store;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ids of the messages already handed on, per topic, so that a message the server sends again is not handed on twice.
 */
public class PushMessageStore {
    private static final int MAX_IDS_PER_TOPIC = 100;
    private static PushMessageStore sInstance;
    private final Map<String, LinkedHashSet<Integer>> mSent = new HashMap<String, LinkedHashSet<Integer>>();

    public static synchronized PushMessageStore getInstance() {
        if (sInstance == null) {
            sInstance = new PushMessageStore();
        }
        return sInstance;
    }

    public synchronized boolean hasSent(String topic, int msgId) {
        Set<Integer> ids = mSent.get(topic);
        return ids != null && ids.contains(msgId);
    }

    public synchronized void markSent(String topic, int msgId) {
        LinkedHashSet<Integer> ids = mSent.get(topic);
        if (ids == null) {
            ids = new LinkedHashSet<Integer>();
            mSent.put(topic, ids);
        }
        ids.add(msgId);
        if (ids.size() > MAX_IDS_PER_TOPIC) {
            // LinkedHashSet keeps insertion order and re-adding an id does not move it, so the
            // first element is the oldest. The 101st distinct id evicts it.
            ids.remove(ids.iterator().next());
        }
    }

    public synchronized void clear() {
        mSent.clear();
    }
}
