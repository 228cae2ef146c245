package com.youku.laifeng.module.ugc.SVTopic.model;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One topic of the topic lists, as the server sends it: id, name, summary, statistics text, the
 * tag image, and the short videos shown with it.
 */
public class TopicModel implements Serializable {

    public long id;

    public String name;

    public String summary;

    public String stat;

    public String tag;

    public ArrayList<ShortVideoModel.ArcModel> content;
}
