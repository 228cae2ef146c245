package com.youku.laifeng.cms.bizcomponent.shortvideo.bean;

import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a short-video card (read from its item's data): the anchor's room it links to, the
 * live room behind it and its feeds (videos, or pictures when dataType is 1).
 */
public class ShortVideoFeedData implements Serializable {

    public Action action;
    public ExtraExtend extraExtend;
    public List<Feed> feeds;

    public static class ExtraExtend implements Serializable {
        public long liveId;
        public String anchorName;
        public long screenId;
        public int liveState;
        public long yid;
        public long ytid;
    }

    public static class Feed implements Serializable {
        public String dataId;
        public int dataType;
        public String feedId;
        public Img img;
        public String vid;
        public String videoUrl;
    }

    public static class Img implements Serializable {
        public String url;
    }
}
