/*
 * Declares callbacks that set a topic with its producer id, or clear it.
 */
package com.youku.laifeng.module.room.livehouse.widget.topic;

public interface TopicChangeListener {

    void updateTopic(String topic, String producerId);

    void cleanTopic();
}
