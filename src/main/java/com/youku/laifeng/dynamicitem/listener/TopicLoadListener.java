package com.youku.laifeng.dynamicitem.listener;

/**
 * Handed to a topic selector's loadTopics by the host that waits for the topics.
 */
public interface TopicLoadListener {
}
