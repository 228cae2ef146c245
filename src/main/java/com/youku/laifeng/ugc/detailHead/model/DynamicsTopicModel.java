package com.youku.laifeng.ugc.detailHead.model;

import java.io.Serializable;

/**
 * Plain serializable data for a topic shown in a post's head.
 */
public class DynamicsTopicModel implements Serializable{
	/**
	 * An int, so it reads 0 when never set.
	 */
	public int position;
	public String topicName;
	public String topicDesc;
    public String topicImage;
    public String topicId;
    public String name;
}
