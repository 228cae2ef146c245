/*
 * Serializable topic detail response: a paging flag plus a nested Topic of plain public fields. It
 * matches LiveTopicDetailModel except for the background image and duration fields, and has no
 * logic.
 */
package com.youku.laifeng.module.ugc.SVTopic.model;

import java.io.Serializable;

public class TopicDetailModel implements Serializable {
    public boolean hasNext;// 是否有更多可以加载；

    public Topic topic;

    public static class Topic implements Serializable {

        public int id;// 话题ID

        public String name; // 话题名称

        public String summary; // 简介

        public String url; // 话题分享页网址

        public String tag;
        public String activity;// 活动文案

        public long createTime; // 话题创建时间(时间戳)
        public long creator;// 话题发起人Id
        public int creatorType;// 发起人角色
        public String creatorIcon;
        public String creatorName;
        public String stat;  //话题统计数据
        public boolean expired;
    }
}
