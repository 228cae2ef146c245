/*
 * Extends DynamicsTopicModel with totalVv and feedNum, both kept as strings.
 */
package com.youku.laifeng.topic.model;

import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;

public class TopicDynamicTopicModel extends DynamicsTopicModel{
    public String totalVv;
    public String feedNum;
}
