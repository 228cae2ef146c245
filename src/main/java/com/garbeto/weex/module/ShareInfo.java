/*
 * Serializable holder for share parameters. setParams fills its fields from a string map, and the
 * getters read them back.
 */
package com.garbeto.weex.module;

import java.io.Serializable;
import java.util.Map;

/**
 * 分享参数
 * type:分享类型
 * title:主题
 * text:内容
 * imageUrl:封面链接
 * webUrl:分享url
 */
public class ShareInfo implements Serializable {
    /**
     * Filled from the map key title. descText, url and thumbnailUrl come from the keys text,
     * webUrl and imageUrl.
     */
    public String titleText;
    public String descText;
    public String url;
    public String thumbnailUrl;
    /**
     * Stays 0 unless a type key is supplied.
     */
    public int shareType;

    public String getTitleText() {
        return titleText;
    }

    public String getDescText() {
        return descText;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Only keys present in the map overwrite a field, and absent keys leave earlier values, so
     * repeated calls merge. A null map throws NullPointerException at the first containsKey.
     */
    public void setParams(Map<String, String> params) {
        if(params.containsKey("title")){
            titleText = params.get("title");
        }

        if(params.containsKey("text")){
            descText = params.get("text");
        }

        if(params.containsKey("webUrl")){
            url = params.get("webUrl");
        }

        if(params.containsKey("imageUrl")){
            thumbnailUrl = params.get("imageUrl");
        }

        // The value must parse as an int: "2" gives shareType 2, while a non-numeric or null value
        // throws NumberFormatException.
        if(params.containsKey("type")){
            shareType = Integer.parseInt(params.get("type"));
        }
    }
}
