/*
 * Serializable page of topic videos: a paging flag, the video list, and a list of ThvTag entries,
 * each pairing a position with an image URL.
 */
package com.youku.laifeng.module.ugc.SVTopic.model;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicVideoModel implements Serializable {

    public boolean hasNext; //是否有更多可以加载；
    public ArrayList<ShortVideoModel.ArcModel> content; //内容列表
    public ArrayList<ThvTag> videoIcon;

    public static class ThvTag implements Serializable {
        public int position;
        public String url;
    }
}
