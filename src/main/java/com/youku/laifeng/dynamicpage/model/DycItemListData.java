/*
 * Serializable container for one loaded page of the dynamic feed. It holds the feed items, the
 * followed live anchors, the recommended anchors, the topics and an optional topic header, plus
 * the paging values offset, pageNo and hasNext.
 */
package com.youku.laifeng.dynamicpage.model;

import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.topic.model.TopicDynamicTopicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态feeds列表model，包含关注/热门/主播等数据以及状态值
 */

public class DycItemListData implements Serializable{
    public long dateTimestamp;          //加载时的时间戳，开始请求时间
    public List<DynamicsItemModel> feeds;           //动态列表
    public List<DycAnchorModel> anchors;            //关注的直播主播
    public List<DycAnchorModel> recAnchors;         //可能感兴趣的主播
    public List<DynamicsTopicModel> topics;
    public TopicDynamicTopicModel topic;          //话题专属下的话题信息
    public int offset;
    public int pageNo;
    public boolean hasNext;
    /**
     * The four lists start empty rather than null, so a new instance can be iterated or appended
     * to at once; topic stays null.
     */
    public DycItemListData(){
        feeds = new ArrayList<DynamicsItemModel>();
        anchors = new ArrayList<DycAnchorModel>();
        recAnchors = new ArrayList<DycAnchorModel>();
        topics = new ArrayList<DynamicsTopicModel>();
    }
}
