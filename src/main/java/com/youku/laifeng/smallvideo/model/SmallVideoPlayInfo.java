package com.youku.laifeng.smallvideo.model;

import java.util.Map;

/**
 * What the small-video player plays: the video's url and id, the direction of the swipe that
 * brought it, and the values of the room it belongs to.
 */
public class SmallVideoPlayInfo {

    public String playUrl;
    public String vid;
    public int playDirection;
    public Map<String, String> extra;
}
