/*
 * Serializable holder for a topic label's id, text, and start and end time strings.
 */
package com.youku.laifeng.module.room.livehouse.topicgift;

import java.io.Serializable;

public class TopicLabel implements Serializable {
    public String content;
    public String endTime;
    public int id;
    public String startTime;
}
