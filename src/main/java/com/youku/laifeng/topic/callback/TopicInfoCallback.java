package com.youku.laifeng.topic.callback;

import com.youku.laifeng.topic.model.TopicDynamicTopicModel;

/**
 * Told by a topic's dynamic list what it learned about the topic: its header info (null when none
 * came), or that loading it failed.
 */
public interface TopicInfoCallback {

    void showTopicInfo(TopicDynamicTopicModel topicInfo);

    void onLoadError(String message);
}
