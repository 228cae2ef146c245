/*
 * Plain serializable data for a post's pictures: an id, a description and a list of picture
 * entries, each with a url, pixel size and an int type.
 */
package com.youku.laifeng.ugc.detailHead.model;

import java.io.Serializable;
import java.util.List;

public class DynamicsPhotoModel implements Serializable{
    /**
     * Java serialization writes each list element, so every entry must stay Serializable; the list
     * may be null if never set.
     */
    public List<Images> images;
	public String id;
	public String descr;

	public static class Images implements Serializable{
        public String url;
        public int width;
        public int height;
        public int type;
    }
}
