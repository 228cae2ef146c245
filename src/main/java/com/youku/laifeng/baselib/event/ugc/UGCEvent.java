/*
 * Holds small event payloads: a tab-change marker with no fields and two topic-choice events that
 * each store a topic id and name from the constructor.
 */
package com.youku.laifeng.baselib.event.ugc;

/**
 * UGC事件
 */
public class UGCEvent {

    public static class HomeActivtyTabChangeEvent {
    }

    public static class TopicChoiceEvent {
        public long mId;
        public String mName;

        public TopicChoiceEvent(long id, String name) {
            mId = id;
            mName = name;
        }
    }

    public static class LiveTopicChoiceEvent {
        public long mId;
        public String mName;

        public LiveTopicChoiceEvent(long id, String name) {
            mId = id;
            mName = name;
        }
    }
}
