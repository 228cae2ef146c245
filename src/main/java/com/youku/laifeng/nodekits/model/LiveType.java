/*
 * Serializable pair of a page URL and an int page type.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class LiveType implements Serializable {
    /**
     * 页面链接
     */
    public String url;
    /**
     * 页面类型
     */
    public int type;
}
