/*
 * Serializable topic record: id, name, description and two images, plus a separate name and a list
 * position.
 */
package com.youku.laifeng.dynamicitem.model;

import java.io.Serializable;

public class DynamicsTopicModel implements Serializable{

    public String topicId;
    public String topicName;
    public String topicDesc;
    public String topicImage;
    public String topicRecImage;

    public String name;

    public int position;
    
}
