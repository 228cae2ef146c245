package com.youku.laifeng.module.ugc.SVTopic.listener;

/**
 * Told by a topic's video list that its content is to be requested again.
 */
public interface TopicContentListener {

    void retryRequest();
}
