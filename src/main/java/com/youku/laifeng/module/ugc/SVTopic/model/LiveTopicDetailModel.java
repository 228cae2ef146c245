/*
 * Plain Serializable data for a topic detail response: a paging flag and a nested Topic whose
 * public fields are filled and read elsewhere. No logic lives here.
 */
package com.youku.laifeng.module.ugc.SVTopic.model;

import java.io.Serializable;

public class LiveTopicDetailModel implements Serializable {
    public boolean hasNext;// 是否有更多可以加载；

    public Topic topic;

    public static class Topic implements Serializable {

        public int id;// 话题ID

        public String name; // 话题名称

        public String recImage;// 话题背景图

        public String summary; // 简介

        public String url; // 话题分享页网址

        public String tag;
        public String activity;// 活动文案

        public long createTime; // 话题创建时间(时间戳)

        public long creator;// 话题发起人Id

        public int creatorType;// 发起人角色

        /**
         * Kept as a raw string; nothing in this class parses it.
         */
        public String stat;  // 话题统计数据（json）

        public String duration; // 竞选话题周期

        public String creatorIcon;

        public String creatorName;

        public boolean expired;
    }
}
