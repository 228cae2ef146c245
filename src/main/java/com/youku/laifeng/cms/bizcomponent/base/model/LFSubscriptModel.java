/*
 * Describes one corner-badge style (text, platform content, size, margins, border, corner radius)
 * as loaded from JSON, and turns its stored colour strings into Android colour ints when they are
 * read.
 */
package com.youku.laifeng.cms.bizcomponent.base.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

public class LFSubscriptModel implements Serializable {

    public String text;
    public String androidContent;
    public String iosContent;
    public int type;

    public int position;

    public int ts;
    public boolean bold;

    private String bc; //整体背景颜色
    private String tc; //文本颜色
    private String borderColor; //边框颜色

    public int cornersRadius; //角上的圆大小

    public int h; //高度
    public int w; //宽度

    public int le;
    public int te;
    public int re;
    public int be;

    public int borderSize;

    public int getBc() {
        return getColorString(bc);
    }

    public int getTc() {
        return getColorString(tc);
    }

    /**
     * A null or empty colour gives white, and a leading 0x or 0X becomes "#", so "0xFF0000" is
     * parsed as "#FF0000" (opaque red); any other text goes straight to Color.parseColor, which
     * throws on formats it does not recognise.
     */
    private int getColorString(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        color = color.replaceAll("^0[x|X]", "#");
        return Color.parseColor(color);
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public int getBorderColor() {
        return getColorString(borderColor);
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
