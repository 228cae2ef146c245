/*
 * Single no-argument callback; implementers decide what onTopicListRefresh() does.
 */
package com.youku.laifeng.module.ugc.SVTopic.listener;

public interface TopicListRefreshListener {

    void onTopicListRefresh();
}
