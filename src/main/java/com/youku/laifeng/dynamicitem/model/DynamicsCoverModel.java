/*
 * Source and thumb images, each with url, width and height as strings; both types are
 * serializable.
 */
package com.youku.laifeng.dynamicitem.model;

import java.io.Serializable;

public class DynamicsCoverModel implements Serializable {
    public Info source;
    public Info thumb;

    public static class Info implements Serializable{
        public String height;
        public String url;
        public String width;
    }
}
