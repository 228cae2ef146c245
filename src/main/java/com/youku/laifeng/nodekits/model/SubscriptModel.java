/*
 * Serializable layout record for one subscript, carrying text, per-platform content strings and
 * int geometry such as size, corner radius, border and position.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class SubscriptModel implements Serializable {
    public int id;
    public int type;
    public int weight;
    public String text;
    public int position;
    public int borderSize;
    public String iosContent;
    public String androidContent;

    public int w;
    public int h;
    public int cornersRadius;

    public int te;
    public int le;
    public int re;
    public int be;
    public int ts;

    public boolean bold;
}
