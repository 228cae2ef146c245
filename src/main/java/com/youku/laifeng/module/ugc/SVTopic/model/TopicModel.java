package com.youku.laifeng.module.ugc.SVTopic.model;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One topic of the topic lists, as the server sends it: id, name, summary, statistics text, the
 * tag image, its creation time, and the short videos shown with it.
 */
public class TopicModel implements Serializable {

    public long id;

    public String name;

    public String summary;

    public String stat;

    public String tag;

    /** When the topic was created; with id, the paging cursor of the topic lists. */
    public long createTime;

    public ArrayList<ShortVideoModel.ArcModel> content;
}
