/*
 * Serializable description of one picture in a feed: its feed id, data id, URL, type and pixel
 * size.
 */
package com.youku.laifeng.ugc.model;

import java.io.Serializable;

public class DynamicPicBean implements Serializable {

    public String feedId;
    public long dataId;
    public String picUrl;
    public int type;
    public int width;
    public int height;

    /**
     * Prints every field except feedId.
     */
    @Override
    public String toString() {
        return "DynamicPicBean{" +
                "dataId='" + dataId + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
