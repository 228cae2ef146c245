/*
 * Serializable feed entry with text content, an optional image, a video URL and ids.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class LiveFeed implements Serializable{
    public String dataId;
    public String dataType;
    public String content;
    public ImageItem img;
    public String videoUrl;

    public String feedId;
    public String vid;

    /**
     * Must stay Serializable: a LiveFeed with a non-null img is serialized along with it.
     */
    public static class ImageItem implements Serializable{
        public int width;
        public int height;
        public String url;
        public int type;
    }
}
