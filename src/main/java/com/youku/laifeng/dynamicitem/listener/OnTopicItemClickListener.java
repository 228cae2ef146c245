package com.youku.laifeng.dynamicitem.listener;

import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;

/**
 * Told which topic was tapped in a topic list.
 */
public interface OnTopicItemClickListener {

    void onTopicItemClick(DynamicsTopicModel topicModel);
}
