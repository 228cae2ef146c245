/*
 * Serializable photo entry of a feed: an id, a description and its image variants, each with a
 * URL, pixel size and type.
 */
package com.youku.laifeng.dynamicitem.model;

import java.io.Serializable;
import java.util.List;

public class DynamicsPhotoModel implements Serializable{

    public String id;
    public String descr;
    /**
     * The feed adapter uses the first variant as the small picture and the last as the big one.
     */
    public List<Images> images;

    public static class Images implements Serializable{
        public String url;
        public int height;
        public int width;
        public int type;
    }
}
