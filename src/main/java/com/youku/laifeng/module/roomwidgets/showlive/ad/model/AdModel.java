/*
 * Plain serializable holder of public ad fields with no behaviour of its own; creators fill the
 * fields and readers use them directly.
 */
package com.youku.laifeng.module.roomwidgets.showlive.ad.model;

import java.io.Serializable;

public class AdModel implements Serializable {
    public long startTimestamp;
    public long endTimestamp;
    public boolean transparent;
    public boolean share;
    public int statusbarstyle;
    public String image;
    public int type;
    public String link;
    public String bottomLink;
    public String title;
    public String icon;
    public long rotationId;
    public String ext;
}
